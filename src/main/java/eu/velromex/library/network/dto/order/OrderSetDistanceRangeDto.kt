/*
 * Request passed to BaseDto as "setOrderDistanceRange", with the range value and driver id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderSetDistanceRangeDto(
    val distanceRangeValue: Int,
    val driverId: Long
) : BaseDto("setOrderDistanceRange") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
