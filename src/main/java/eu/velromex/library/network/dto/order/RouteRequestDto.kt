package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.keepalive.CoordinateDto

/**
 * userId is a var defaulting to null, so callers may fill it after construction. stops are the
 * intermediate points, in order.
 */
data class RouteRequestDto(

    val origLat: Float,

    val origLon: Float,

    val destLat: Float,

    val destLon: Float,

    val heading: Float,

    val stops: List<CoordinateDto>? = null,

    var userId: Long? = null

) : BaseDto("getRoute")
