// Part of the map stand-ins (Google's play-services-maps and Huawei's HMS maps): the Web Mercator
// projection in world pixels, 256 at zoom 0 and twice as many at each zoom level.
package stubs.maps

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

object WebMercator {
    private fun size(zoom: Float) = 256.0 * 2.0.pow(zoom.toDouble())

    fun x(longitude: Double, zoom: Float) = (longitude + 180) / 360 * size(zoom)

    fun y(latitude: Double, zoom: Float): Double {
        val s = sin(Math.toRadians(latitude.coerceIn(-85.05112878, 85.05112878)))
        return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * size(zoom)
    }

    fun longitude(x: Double, zoom: Float) = x / size(zoom) * 360 - 180

    fun latitude(y: Double, zoom: Float) = Math.toDegrees(2 * atan(exp((0.5 - y / size(zoom)) * 2 * PI)) - PI / 2)

    /** The centre (latitude, longitude) and zoom at which the box from west to east and south to north fills width x height pixels. */
    fun fit(west: Double, east: Double, south: Double, north: Double, width: Int, height: Int): Triple<Double, Double, Float> {
        val dx = max(x(east, 0f) - x(west, 0f), 1e-9)
        val dy = max(y(south, 0f) - y(north, 0f), 1e-9)
        val zoom = log2(min(max(width, 1) / dx, max(height, 1) / dy)).toFloat()
        return Triple(latitude((y(south, 0f) + y(north, 0f)) / 2, 0f), longitude((x(west, 0f) + x(east, 0f)) / 2, 0f), zoom)
    }
}
