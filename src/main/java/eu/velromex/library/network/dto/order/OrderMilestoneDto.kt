/*
 * Request passed to BaseDto as "sendOrderMilestone", with request id, milestone string and driver
 * id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderMilestoneDto(
    val requestId: Long,
    val milestoneReached: String,
    val driverId: Long
) : BaseDto("sendOrderMilestone") {
    /**
     * userId repeats driverId, so the payload carries both names.
     */
    val userId: Long = driverId
}
