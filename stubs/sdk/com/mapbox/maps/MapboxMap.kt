// Stand-in for Mapbox Maps v10's MapboxMap. A loaded style is a plain in-memory Style; the camera
// is plain state kept within the set bounds; camera fitting uses Web Mercator math on the map
// view's size (512-pixel tiles).
package com.mapbox.maps

import com.mapbox.geojson.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class MapboxMap internal constructor(private val mapView: MapView) {
    private var style: Style? = null
    private val pendingStyleCallbacks = mutableListOf<Style.OnStyleLoaded>()
    private var bounds: CameraBoundsOptions? = null

    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    /** Loads a new, empty style; the callback and every waiting getStyle call get it. */
    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val loaded = Style(styleUri)
        style = loaded
        onStyleLoaded?.onStyleLoaded(loaded)
        val waiting = pendingStyleCallbacks.toList()
        pendingStyleCallbacks.clear()
        waiting.forEach { it.onStyleLoaded(loaded) }
    }

    /** Runs the callback with the loaded style, or once a style is loaded. */
    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        style?.let { onStyleLoaded.onStyleLoaded(it) } ?: pendingStyleCallbacks.add(onStyleLoaded)
    }

    fun getStyle(): Style? = style

    fun setBounds(options: CameraBoundsOptions) {
        bounds = options
        setCamera(CameraOptions.Builder().build())
    }

    fun setCamera(options: CameraOptions) {
        val state = cameraState
        var center = options.center ?: state.center
        var zoom = options.zoom ?: state.zoom
        bounds?.let { b ->
            b.minZoom?.let { zoom = max(zoom, it) }
            b.bounds?.let { box ->
                center = Point.fromLngLat(
                    center.longitude().coerceIn(box.southwest.longitude(), box.northeast.longitude()),
                    center.latitude().coerceIn(box.southwest.latitude(), box.northeast.latitude())
                )
            }
        }
        cameraState = CameraState(center, options.padding ?: state.padding, zoom, options.bearing ?: state.bearing, options.pitch ?: state.pitch)
    }

    /** The camera that shows all [coordinates] inside the view less [padding] (bearing and pitch kept as given). */
    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions {
        if (coordinates.isEmpty()) return CameraOptions.Builder().build()
        val xs = coordinates.map { (it.longitude() + 180) / 360 }
        val ys = coordinates.map { p ->
            val s = sin(Math.toRadians(p.latitude().coerceIn(-85.05112878, 85.05112878)))
            0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
        }
        val width = max(mapView.width - padding.left - padding.right, 1.0)
        val height = max(mapView.height - padding.top - padding.bottom, 1.0)
        val spanX = max(xs.max() - xs.min(), 1e-9)
        val spanY = max(ys.max() - ys.min(), 1e-9)
        val zoom = log2(min(width / spanX, height / spanY) / TILE_SIZE).coerceIn(0.0, MAX_ZOOM)
        val cx = (xs.max() + xs.min()) / 2
        val cy = (ys.max() + ys.min()) / 2
        val lat = Math.toDegrees(2 * atan(exp((0.5 - cy) * 2 * PI)) - PI / 2)
        return CameraOptions.Builder()
            .center(Point.fromLngLat(cx * 360 - 180, lat))
            .padding(padding)
            .zoom(zoom)
            .bearing(bearing)
            .pitch(pitch)
            .build()
    }

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_ZOOM = 22.0
    }
}
