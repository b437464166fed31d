package eu.velromex.client.utils.polyline

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.shape.PolylineOptions

object PolylineOptionsExtensions {

    /** A copy with the same style and points, so the original can be changed on its own. */
    fun PolylineOptions.copyPolylineOptions(): PolylineOptions = toPolylineOptions(points)

    /** The same style over the given points. */
    fun PolylineOptions.toPolylineOptions(points: List<LatLng>): PolylineOptions = PolylineOptions()
        .addAll(points.toList())
        .width(width)
        .color(color)
        .geodesic(isGeodesic)
        .zIndex(zIndex)
        .pattern(pattern)
}
