// Stand-in for play-services-maps' GoogleMap (the real one draws through Google Play services, which
// this host lacks). Nothing is fetched or rendered from tiles: the map keeps its camera, padding,
// markers and polylines as plain state on the view SupportMapFragment made for it, and calls its
// camera listeners when the camera moves, by a camera update or by a drag on that view.
package com.google.android.gms.maps

import android.graphics.Rect
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap internal constructor(private val view: View) {
    private val padding = Rect()
    private var onMarkerClick: OnMarkerClickListener? = null
    private var onMoveStarted: OnCameraMoveStartedListener? = null
    private var onMove: OnCameraMoveListener? = null
    private var onIdle: OnCameraIdleListener? = null
    internal val markers = mutableListOf<Marker>()
    internal val polylines = mutableListOf<Polyline>()

    val uiSettings = UiSettings()
    val maxZoomLevel get() = MAX_ZOOM
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    /** The projection of the current camera; a later camera move does not change it. */
    val projection: Projection
        get() = Projection(cameraPosition, (padding.left + view.width - padding.right) / 2.0, (padding.top + view.height - padding.bottom) / 2.0)

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClick = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { onMoveStarted = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { onMove = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { onIdle = listener }

    /** There are no tiles to load: the callback runs once the view has been laid out. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        view.post { callback?.onMapLoaded() }
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = padding.set(left, top, right, bottom)

    fun moveCamera(update: CameraUpdate) {
        onMoveStarted?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        move(update)
        cameraIdle()
    }

    /** The camera goes to its end at once; the callback hears that it finished. */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun addMarker(options: MarkerOptions): Marker? = Marker(options) { markers.remove(it); view.invalidate() }.also { markers.add(it); view.invalidate() }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options) { polylines.remove(it); view.invalidate() }.also { polylines.add(it); view.invalidate() }

    internal fun gestureStarted() = onMoveStarted?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)

    internal fun move(update: CameraUpdate) {
        cameraPosition = update.change(cameraPosition, view.width, view.height)
        onMove?.onCameraMove()
        view.invalidate()
    }

    internal fun cameraIdle() = onIdle?.onCameraIdle()

    /** A tap within [slop] pixels of a marker clicks the nearest one. */
    internal fun tap(x: Float, y: Float, slop: Float) {
        val at = projection
        fun distance(marker: Marker) = at.toScreenLocation(marker.position).let { Math.hypot(x - it.x.toDouble(), y - it.y.toDouble()) }
        markers.filter { distance(it) <= slop }.minByOrNull(::distance)?.let { onMarkerClick?.onMarkerClick(it) }
    }

    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMapLoadedCallback { fun onMapLoaded() }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    internal companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** play-services-maps' UiSettings: the map's control and gesture switches (the view obeys the scroll switch). */
class UiSettings {
    var isZoomControlsEnabled = true
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isScrollGesturesEnabled = true

    fun setAllGesturesEnabled(enabled: Boolean) {
        isRotateGesturesEnabled = enabled
        isTiltGesturesEnabled = enabled
        isScrollGesturesEnabled = enabled
    }
}

/** play-services-maps' MapsInitializer: there is no service to reach. */
object MapsInitializer {
    fun initialize(context: android.content.Context): Int = 0
}
