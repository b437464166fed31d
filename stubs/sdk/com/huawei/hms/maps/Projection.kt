// Stand-in for Huawei HMS Maps' Projection: turns coordinates into screen pixels and back with
// the Web Mercator projection of the map's camera (bearing and tilt ignored).
package com.huawei.hms.maps

import android.graphics.Point
import com.huawei.hms.maps.model.LatLng
import kotlin.math.roundToInt
import stubs.maps.WebMercator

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
        fun worldPoint(latLng: LatLng, zoom: Float) = WebMercator.x(latLng.longitude, zoom) to WebMercator.y(latLng.latitude, zoom)

        fun fromWorldPoint(x: Double, y: Double, zoom: Float) = LatLng(WebMercator.latitude(y, zoom), WebMercator.longitude(x, zoom))
    }
}
