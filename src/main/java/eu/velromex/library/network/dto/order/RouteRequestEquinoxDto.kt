/*
 * Route query by origin, destination and heading, passed to BaseDto as "getRouteEquinox".
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

/**
 * driverId is a var and a non-null String, where RouteRequestDto has a nullable Long userId.
 */
data class RouteRequestEquinoxDto(

    val origLat: Float,

    val origLon: Float,

    val destLat: Float,

    val destLon: Float,

    val heading: Float,

    var driverId: String

) : BaseDto("getRouteEquinox")
