/*
 * Response built with BaseDto(); requestId, milestone and amount all default to null.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderMilestoneResponseDto(
    val requestId: Long? = null,
    val milestone: String? = null,
    val amount: Double? = null
) : BaseDto()
