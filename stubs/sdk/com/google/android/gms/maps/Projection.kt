// Stand-in for play-services-maps' Projection: turns coordinates into screen pixels and back with
// the Web Mercator projection (256-pixel tiles) of one camera position, bearing and tilt ignored.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt
import stubs.maps.WebMercator

class Projection internal constructor(private val camera: CameraPosition, private val centreX: Double, private val centreY: Double) {

    fun toScreenLocation(latLng: LatLng): Point {
        val zoom = camera.zoom
        return Point(
            (WebMercator.x(latLng.longitude, zoom) - WebMercator.x(camera.target.longitude, zoom) + centreX).roundToInt(),
            (WebMercator.y(latLng.latitude, zoom) - WebMercator.y(camera.target.latitude, zoom) + centreY).roundToInt()
        )
    }

    fun fromScreenLocation(point: Point): LatLng {
        val zoom = camera.zoom
        return LatLng(
            WebMercator.latitude(point.y - centreY + WebMercator.y(camera.target.latitude, zoom), zoom),
            WebMercator.longitude(point.x - centreX + WebMercator.x(camera.target.longitude, zoom), zoom)
        )
    }
}
