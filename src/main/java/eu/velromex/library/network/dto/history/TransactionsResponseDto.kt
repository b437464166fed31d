/*
 * Response body whose transaction list defaults to empty rather than null.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class TransactionsResponseDto(
    val transactions: List<TransactionDto> = emptyList()
) : BaseDto()
