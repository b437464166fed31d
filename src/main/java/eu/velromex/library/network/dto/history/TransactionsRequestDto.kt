/*
 * Pages balance transactions by startIndex and nbResult, with optional filters that map each key
 * to a list of strings.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class TransactionsRequestDto(
    val startIndex: Int,
    val nbResult: Int,
    val filters: Map<String, List<String>>? = null,
    val userId: Long
) : BaseDto("fetchBalanceTransactions")
