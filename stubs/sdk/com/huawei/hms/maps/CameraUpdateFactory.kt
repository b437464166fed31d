// Stand-in for Huawei HMS Maps' CameraUpdateFactory: builds camera changes (Web Mercator math).
package com.huawei.hms.maps

import android.graphics.Point
import com.huawei.hms.maps.model.CameraPosition
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import stubs.maps.WebMercator

/**
 * Builds each camera change as a function of the map and its current camera, which HuaweiMap
 * applies later. Scrolling moves along world-pixel axes and ignores bearing, unlike Huawei's,
 * which scrolls in screen pixels.
 */
object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { _, _ -> position }

    fun newLatLng(latLng: LatLng) = CameraUpdate { _, c -> c.copy(target = latLng) }

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { _, c -> c.copy(target = latLng, zoom = zoom) }

    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) =
        CameraUpdate { map, c -> fit(bounds, map.width, map.height, padding, c) }

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { _, c -> fit(bounds, width, height, padding, c) }

    fun scrollBy(xPixel: Float, yPixel: Float) = CameraUpdate { map, c ->
        val centre = Projection.worldPoint(c.target, c.zoom)
        c.copy(target = Projection.fromWorldPoint(centre.first + xPixel, centre.second + yPixel, c.zoom))
    }

    fun zoomBy(amount: Float) = CameraUpdate { map, c -> c.copy(zoom = map.clampZoom(c.zoom + amount)) }

    fun zoomBy(amount: Float, focus: Point) = CameraUpdate { map, c ->
        val anchor = map.projection.fromScreenLocation(focus)
        val zoomed = c.copy(zoom = map.clampZoom(c.zoom + amount))
        // keeps the focus point at the same place on screen
        val before = Projection.worldPoint(anchor, zoomed.zoom)
        val centre = Projection.worldPoint(c.target, zoomed.zoom)
        val scale = Math.pow(2.0, (c.zoom - zoomed.zoom).toDouble())
        zoomed.copy(target = Projection.fromWorldPoint(
            before.first + (centre.first - before.first) * scale,
            before.second + (centre.second - before.second) * scale, zoomed.zoom))
    }

    fun zoomIn() = zoomBy(1f)

    fun zoomOut() = zoomBy(-1f)

    fun zoomTo(zoom: Float) = CameraUpdate { map, c -> c.copy(zoom = map.clampZoom(zoom)) }

    private fun fit(bounds: LatLngBounds, width: Int, height: Int, padding: Int, c: CameraPosition): CameraPosition {
        val (latitude, longitude, zoom) = WebMercator.fit(
            bounds.southwest.longitude, bounds.northeast.longitude, bounds.southwest.latitude, bounds.northeast.latitude,
            width - 2 * padding, height - 2 * padding
        )
        return c.copy(target = LatLng(latitude, longitude), zoom = zoom.coerceIn(HuaweiMap.MIN_ZOOM, HuaweiMap.MAX_ZOOM))
    }
}
