package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class TripFareDto(
    val driverId: Long,
    val fare: Double
) : BaseDto("updateTripFare") {
    val userId: Long = driverId
}
