// Stand-in for play-services-maps' CameraUpdateFactory and CameraUpdate: a camera update is a
// change of the camera position, worked out with Web Mercator math on the map view's size.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import stubs.maps.WebMercator

class CameraUpdate internal constructor(internal val change: (camera: CameraPosition, width: Int, height: Int) -> CameraPosition)

object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { _, _, _ -> position }

    fun newLatLng(latLng: LatLng) = CameraUpdate { c, _, _ -> c.copy(target = latLng) }

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { c, _, _ -> c.copy(target = latLng, zoom = clamp(zoom)) }

    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { c, width, height -> fit(c, bounds, width, height, padding) }

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { c, _, _ -> fit(c, bounds, width, height, padding) }

    /** Moves the camera by pixels on the screen (a drag of the map moves it the other way). */
    fun scrollBy(xPixel: Float, yPixel: Float) = CameraUpdate { c, _, _ ->
        val target = LatLng(
            WebMercator.latitude(WebMercator.y(c.target.latitude, c.zoom) + yPixel, c.zoom),
            WebMercator.longitude(WebMercator.x(c.target.longitude, c.zoom) + xPixel, c.zoom)
        )
        c.copy(target = target)
    }

    fun zoomBy(amount: Float) = CameraUpdate { c, _, _ -> c.copy(zoom = clamp(c.zoom + amount)) }

    /** Zooms keeping the point under [focus] where it is on the screen. */
    fun zoomBy(amount: Float, focus: Point) = CameraUpdate { c, width, height ->
        val anchor = Projection(c, width / 2.0, height / 2.0).fromScreenLocation(focus)
        val zoom = clamp(c.zoom + amount)
        val target = LatLng(
            WebMercator.latitude(WebMercator.y(anchor.latitude, zoom) - (focus.y - height / 2.0), zoom),
            WebMercator.longitude(WebMercator.x(anchor.longitude, zoom) - (focus.x - width / 2.0), zoom)
        )
        c.copy(target = target, zoom = zoom)
    }

    fun zoomIn() = zoomBy(1f)

    fun zoomOut() = zoomBy(-1f)

    fun zoomTo(zoom: Float) = CameraUpdate { c, _, _ -> c.copy(zoom = clamp(zoom)) }

    private fun clamp(zoom: Float) = zoom.coerceIn(GoogleMap.MIN_ZOOM, GoogleMap.MAX_ZOOM)

    private fun fit(c: CameraPosition, bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraPosition {
        val (latitude, longitude, zoom) = WebMercator.fit(
            bounds.southwest.longitude, bounds.northeast.longitude, bounds.southwest.latitude, bounds.northeast.latitude,
            width - 2 * padding, height - 2 * padding
        )
        return c.copy(target = LatLng(latitude, longitude), zoom = clamp(zoom))
    }
}
