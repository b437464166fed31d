/*
 * Request passed to BaseDto as "updateTripFare", with the driver id and a Float fare.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class TripFareDto(
    val driverId: Long,
    val fare: Float
) : BaseDto("updateTripFare") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
