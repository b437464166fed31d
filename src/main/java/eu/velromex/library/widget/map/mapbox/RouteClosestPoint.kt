package eu.velromex.library.widget.map.mapbox

/**
 * The point of a route nearest to a position: the index of the route point it follows, its
 * coordinates and its distance in meters from the position.
 */
data class RouteClosestPoint(val index: Int, val lat: Double, val lon: Double, var distanceToRoute: Double)
