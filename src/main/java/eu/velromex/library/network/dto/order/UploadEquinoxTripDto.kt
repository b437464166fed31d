/*
 * Request passed to BaseDto as "uploadEquinoxTrip", with a string trip id, Int start and end
 * timestamps, distance, fare and an optional CoordinateDto point list.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.keepalive.CoordinateDto

data class UploadEquinoxTripDto(
    val userId: Long,
    val tripId: String,
    val startTs: Int,
    val endTs: Int,
    val distance: Double,
    val fare: Double,
    val points: List<CoordinateDto>? = null
) : BaseDto("uploadEquinoxTrip")
