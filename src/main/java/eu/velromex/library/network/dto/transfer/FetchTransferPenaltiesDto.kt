/*
 * Penalty request for one transfer and user, also carrying a Float bidAmount.
 */
package eu.velromex.library.network.dto.transfer

import eu.velromex.library.network.dto.BaseDto

data class FetchTransferPenaltiesDto(
    val userId: Long,
    val transferId: Long,
    val bidAmount: Float
) : BaseDto("fetchTransferPenalties")
