/*
 * Implements the common Map by forwarding each call to the wrapped GoogleMap, converting
 * coordinates, camera positions and polyline settings between the common types and Google's.
 * Camera updates and marker options arrive as common types and are cast to their Google wrappers,
 * so ones built for Huawei fail with ClassCastException. Listeners and callbacks are adapted into
 * Google listener objects, and every marker handed back is wrapped anew in GmsMarker.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import eu.velromex.library.utils.hmswrappers.maps.common.CameraPosition
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CancelableCallback
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import eu.velromex.library.utils.hmswrappers.maps.common.Projection
import eu.velromex.library.utils.hmswrappers.maps.common.UiSettings
import eu.velromex.library.utils.hmswrappers.maps.common.listener.OnMarkerClickListener
import eu.velromex.library.utils.hmswrappers.maps.common.options.MarkerOptions
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import eu.velromex.library.utils.hmswrappers.maps.common.shape.PolylineOptions
import eu.velromex.library.utils.hmswrappers.maps.gms.shape.GmsPolyline

/**
 * The common Map over a Google map. Camera updates and marker options must be the Google ones,
 * as the factories give while Google's services are in use.
 */
class GmsMap(val googleMap: GoogleMap) : Map {

    /**
     * Each read builds a new wrapper that captures googleMap.uiSettings once, and its setters
     * write straight through to Google's settings.
     */
    override val uiSettings: UiSettings
        get() = object : UiSettings {
            private val settings = googleMap.uiSettings
            override var isZoomControlsEnabled: Boolean
                get() = settings.isZoomControlsEnabled
                set(value) {
                    settings.isZoomControlsEnabled = value
                }
            override var isCompassEnabled: Boolean
                get() = settings.isCompassEnabled
                set(value) {
                    settings.isCompassEnabled = value
                }
            override var isMyLocationButtonEnabled: Boolean
                get() = settings.isMyLocationButtonEnabled
                set(value) {
                    settings.isMyLocationButtonEnabled = value
                }
            override var isRotateGesturesEnabled: Boolean
                get() = settings.isRotateGesturesEnabled
                set(value) {
                    settings.isRotateGesturesEnabled = value
                }
            override var isTiltGesturesEnabled: Boolean
                get() = settings.isTiltGesturesEnabled
                set(value) {
                    settings.isTiltGesturesEnabled = value
                }
            override fun setAllGesturesEnabled(enabled: Boolean) = settings.setAllGesturesEnabled(enabled)
        }

    /**
     * Each read captures googleMap.projection at that moment, so fetch it again after the camera
     * moves rather than keeping the wrapper.
     */
    override val projection: Projection
        get() = object : Projection {
            private val projection = googleMap.projection
            override fun toScreenLocation(latLng: LatLng): Point = projection.toScreenLocation(LatLng.toGmsLatLng(latLng))
            override fun fromScreenLocation(point: Point) = LatLng.toChoiceLatLng(projection.fromScreenLocation(point))
        }

    override val cameraPosition: CameraPosition
        get() = CameraPosition.toChoiceCameraPosition(googleMap.cameraPosition)

    override val maxZoomLevel: Float
        get() = googleMap.maxZoomLevel

    /**
     * A null listener passes null to Google and clears the listener. Otherwise each click wraps
     * the Google marker in a new GmsMarker, so compare markers by id or tag rather than by
     * reference; the listener's Boolean goes back to Google unchanged.
     */
    override fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        googleMap.setOnMarkerClickListener(listener?.let { l ->
            GoogleMap.OnMarkerClickListener { l.onMarkerClick(GmsMarker(it)) }
        })
    }

    /**
     * Google keeps one camera-move listener, so each call replaces the one set before.
     */
    override fun setOnCameraMoveListener(listener: () -> Unit) {
        googleMap.setOnCameraMoveListener { listener() }
    }

    override fun setOnMapLoadedCallback(callback: () -> Unit) {
        googleMap.setOnMapLoadedCallback { callback() }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap.setPadding(left, top, right, bottom)
    }

    override fun moveCamera(update: CameraUpdate) {
        googleMap.moveCamera((update as CameraUpdate.GmsUpdate).cameraUpdate)
    }

    override fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        // A null callback stays null; otherwise an adapter forwards Google's finish and cancel
        // calls to the common callback.
        googleMap.animateCamera((update as CameraUpdate.GmsUpdate).cameraUpdate, callback?.let {
            object : GoogleMap.CancelableCallback {
                override fun onFinish() = it.onFinish()
                override fun onCancel() = it.onCancel()
            }
        })
    }

    /**
     * Google's addMarker may return null; the safe call then returns null instead of wrapping it.
     */
    override fun addMarker(options: MarkerOptions): Marker? =
        googleMap.addMarker((options as GmsMarkerOptions).markerOptions)?.let { GmsMarker(it) }

    /**
     * The common options are first converted into a new Google PolylineOptions, and the drawn line
     * comes back wrapped in GmsPolyline.
     */
    override fun addPolyline(options: PolylineOptions): Polyline =
        GmsPolyline(googleMap.addPolyline(PolylineOptions.toGmsPolylineOptions(options)))
}
