package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

/**
 * driverId is a var defaulting to null, so callers may fill it after construction.
 */
data class RouteRequestDto(

    val origLat: Float,

    val origLon: Float,

    val destLat: Float,

    val destLon: Float,

    val heading: Float,

    var driverId: Long? = null

) : BaseDto("getRoute")
