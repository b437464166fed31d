/*
 * Asks for balance totals between Long startTs and stopTs for userId.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class TotalizerRequestDto(
    val startTs: Long,
    val stopTs: Long,
    val userId: Long
) : BaseDto("fetchBalanceTotalizer")
