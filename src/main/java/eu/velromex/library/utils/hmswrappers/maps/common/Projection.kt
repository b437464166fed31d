package eu.velromex.library.utils.hmswrappers.maps.common

import android.graphics.Point

/**
 * Turns map coordinates into screen pixels of the map view and back.
 */
interface Projection {
    fun toScreenLocation(latLng: LatLng): Point
    fun fromScreenLocation(point: Point): LatLng
}
