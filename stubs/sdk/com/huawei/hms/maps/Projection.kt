// Stand-in for Huawei HMS Maps' Projection: turns coordinates into screen pixels and back with
// the Web Mercator projection of the map's camera (bearing and tilt ignored).
package com.huawei.hms.maps

import android.graphics.Point
import com.huawei.hms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sin

class Projection internal constructor(private val map: HuaweiMap) {

    fun toScreenLocation(latLng: LatLng): Point {
        val camera = map.cameraPosition
        val p = worldPoint(latLng, camera.zoom)
        val c = worldPoint(camera.target, camera.zoom)
        return Point((p.first - c.first + map.centreX()).roundToInt(), (p.second - c.second + map.centreY()).roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val camera = map.cameraPosition
        val c = worldPoint(camera.target, camera.zoom)
        return fromWorldPoint(point.x - map.centreX() + c.first, point.y - map.centreY() + c.second, camera.zoom)
    }

    internal companion object {
        private fun worldSize(zoom: Float) = 256.0 * Math.pow(2.0, zoom.toDouble())

        fun worldPoint(latLng: LatLng, zoom: Float): Pair<Double, Double> {
            val size = worldSize(zoom)
            val s = sin(Math.toRadians(latLng.latitude.coerceIn(-85.05112878, 85.05112878)))
            return (latLng.longitude + 180) / 360 * size to (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * size
        }

        fun fromWorldPoint(x: Double, y: Double, zoom: Float): LatLng {
            val size = worldSize(zoom)
            val lng = x / size * 360 - 180
            val lat = Math.toDegrees(2 * atan(exp((0.5 - y / size) * 2 * PI)) - PI / 2)
            return LatLng(lat, lng)
        }
    }
}
