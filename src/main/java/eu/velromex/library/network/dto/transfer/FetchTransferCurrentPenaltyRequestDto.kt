/*
 * Current-penalty request for a user. transferId and requestId are both optional and null by
 * default.
 */
package eu.velromex.library.network.dto.transfer

import eu.velromex.library.network.dto.BaseDto

data class FetchTransferCurrentPenaltyRequestDto(
    val userId: Long,
    val transferId: Long? = null,
    val requestId: Long? = null
) : BaseDto("fetchTransferCurrentPenalty")
