/*
 * Penalty reply with a required currentPenalty, an optional penalties list and a baseFee that
 * defaults to 0.
 */
package eu.velromex.library.network.dto.transfer

import eu.velromex.library.network.dto.BaseDto

data class FetchTransferPenaltiesResponseDto(
    val currentPenalty: PenaltyDto,
    val penalties: List<PenaltyDto>? = null,
    val baseFee: Float = 0f
) : BaseDto()
