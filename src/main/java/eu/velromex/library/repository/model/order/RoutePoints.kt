package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.navigation.geojson.utils.PolylineUtils
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng

/**
 * The points of a route geometry encoded as a polyline with 6 digits.
 */
fun String.getBestRoutePoints(): List<LatLng> =
    PolylineUtils.decode(this, 6).map { LatLng(it.latitude(), it.longitude()) }

/**
 * The points of the first (best) route, or null when there is no route or it has no geometry.
 */
fun DirectionsResponse.getBestRoutePoints(): List<LatLng>? =
    routes().firstOrNull()?.geometry()?.getBestRoutePoints()
