/*
 * Request passed to BaseDto as "setUpcomingOrdersEnabled", with an enabled flag and driver id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderSetUpcomingEnabledDto(
    val enabled: Boolean,
    val driverId: Long
) : BaseDto("setUpcomingOrdersEnabled") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
