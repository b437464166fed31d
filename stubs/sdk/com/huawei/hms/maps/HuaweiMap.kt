// Stand-in for Huawei HMS Maps' HuaweiMap. Nothing is rendered: the map keeps its markers, lines,
// camera and padding as plain state, sized by the view it was made for, and calls its listeners
// when the camera changes.
package com.huawei.hms.maps

import android.view.View
import com.huawei.hms.maps.model.CameraPosition
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions

class HuaweiMap(private val view: View? = null) {
    private var padding = IntArray(4)
    private var onCameraMove: OnCameraMoveListener? = null

    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    val uiSettings = UiSettings()
    val projection = Projection(this)
    var onMarkerClickListener: OnMarkerClickListener? = null
        private set

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    val maxZoomLevel get() = MAX_ZOOM
    val minZoomLevel get() = MIN_ZOOM

    internal val width get() = view?.width ?: 0
    internal val height get() = view?.height ?: 0

    internal fun centreX() = (padding[0] + width - padding[2]) / 2.0
    internal fun centreY() = (padding[1] + height - padding[3]) / 2.0
    internal fun clampZoom(zoom: Float) = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options).also { polylines.add(it) }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.change(this, cameraPosition)
        onCameraMove?.onCameraMove()
    }

    /**
     * This stub applies the change at once and calls onFinish before returning, unlike HMS Maps,
     * which animates the camera and calls onFinish when the animation ends.
     */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        onMarkerClickListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        onCameraMove = listener
    }

    /** The stand-in has nothing to load, so the callback runs at once. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        callback?.onMapLoaded()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    companion object {
        const val MIN_ZOOM = 3f
        const val MAX_ZOOM = 20f
    }
}
