/*
 * Implements the common Map by forwarding each call to the wrapped HuaweiMap, converting
 * coordinates, camera positions and polyline settings between the common types and Huawei's.
 * Camera updates and marker options arrive as common types and are cast to their Huawei wrappers,
 * so ones built for Google fail with ClassCastException. Listeners and callbacks are adapted into
 * Huawei listener objects, and every marker handed back is wrapped anew in HmsMarker.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import android.graphics.Point
import com.huawei.hms.maps.HuaweiMap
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
import eu.velromex.library.utils.hmswrappers.maps.hms.shape.HmsPolyline

/**
 * The common Map over a Huawei map. Camera updates and marker options must be the Huawei ones,
 * as the factories give while Huawei's services are in use.
 */
class HmsMap(val huaweiMap: HuaweiMap) : Map {

    /**
     * Each read builds a new wrapper that captures huaweiMap.uiSettings once, and its setters
     * write straight through to Huawei's settings.
     */
    override val uiSettings: UiSettings
        get() = object : UiSettings {
            private val settings = huaweiMap.uiSettings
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
     * Each read captures huaweiMap.projection at that moment and wraps it, converting between the
     * common and Huawei LatLng in both directions.
     */
    override val projection: Projection
        get() = object : Projection {
            private val projection = huaweiMap.projection
            override fun toScreenLocation(latLng: LatLng): Point = projection.toScreenLocation(LatLng.toHmsLatLng(latLng))
            override fun fromScreenLocation(point: Point) = LatLng.toChoiceLatLng(projection.fromScreenLocation(point))
        }

    override val cameraPosition: CameraPosition
        get() = CameraPosition.toChoiceCameraPosition(huaweiMap.cameraPosition)

    override val maxZoomLevel: Float
        get() = huaweiMap.maxZoomLevel

    /**
     * A null listener passes null to Huawei and clears the listener. Otherwise each click wraps
     * the Huawei marker in a new HmsMarker, so compare markers by id or tag rather than by
     * reference; the listener's Boolean goes back unchanged.
     */
    override fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        huaweiMap.setOnMarkerClickListener(listener?.let { l ->
            HuaweiMap.OnMarkerClickListener { l.onMarkerClick(HmsMarker(it)) }
        })
    }

    /**
     * The Kotlin function is wrapped in a Huawei listener, and the function receives no camera
     * details.
     */
    override fun setOnCameraMoveListener(listener: () -> Unit) {
        huaweiMap.setOnCameraMoveListener { listener() }
    }

    override fun setOnMapLoadedCallback(callback: () -> Unit) {
        huaweiMap.setOnMapLoadedCallback { callback() }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        huaweiMap.setPadding(left, top, right, bottom)
    }

    override fun moveCamera(update: CameraUpdate) {
        huaweiMap.moveCamera((update as CameraUpdate.HmsUpdate).cameraUpdate)
    }

    /**
     * A null callback stays null; otherwise an adapter forwards Huawei's finish and cancel calls
     * to the common callback.
     */
    override fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        huaweiMap.animateCamera((update as CameraUpdate.HmsUpdate).cameraUpdate, callback?.let {
            object : HuaweiMap.CancelableCallback {
                override fun onFinish() = it.onFinish()
                override fun onCancel() = it.onCancel()
            }
        })
    }

    /**
     * Huawei's result is wrapped without a null check, so, unlike GmsMap, this returns a non-null
     * Marker.
     */
    override fun addMarker(options: MarkerOptions): Marker =
        HmsMarker(huaweiMap.addMarker((options as HmsMarkerOptions).markerOptions))

    /**
     * The common options are first converted into a new Huawei PolylineOptions, and the drawn line
     * comes back wrapped in HmsPolyline.
     */
    override fun addPolyline(options: PolylineOptions): Polyline =
        HmsPolyline(huaweiMap.addPolyline(PolylineOptions.toHmsPolylineOptions(options)))
}
