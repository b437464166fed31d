/*
 * Declares the map surface that shared code uses, with GmsMap and HmsMap as the known
 * implementations. Camera changes and marker and polyline options go in as wrapper types.
 * handleSpecific reaches the underlying Google or Huawei map for calls the interface lacks.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import eu.velromex.library.utils.hmswrappers.maps.common.listener.OnMarkerClickListener
import eu.velromex.library.utils.hmswrappers.maps.common.options.MarkerOptions
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import eu.velromex.library.utils.hmswrappers.maps.common.shape.PolylineOptions
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsMap
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsMap
import com.google.android.gms.maps.GoogleMap
import com.huawei.hms.maps.HuaweiMap

/**
 * A map of the service in use (GmsMap over Google's map, HmsMap over Huawei's).
 */
interface Map {
    val uiSettings: UiSettings
    val projection: Projection
    val cameraPosition: CameraPosition
    val maxZoomLevel: Float

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?)
    fun setOnCameraMoveListener(listener: () -> Unit)
    fun setOnMapLoadedCallback(callback: () -> Unit)
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun moveCamera(update: CameraUpdate)
    /**
     * The callback may be null when nobody needs to hear the end.
     */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?)
    /**
     * May give null instead of a marker.
     */
    fun addMarker(options: MarkerOptions): Marker?
    fun addPolyline(options: PolylineOptions): Polyline

    companion object {
        /**
         * Runs the action of the map's own service with the underlying map.
         */
        fun handleSpecific(map: Map, gmsAction: (GoogleMap) -> Unit, hmsAction: (HuaweiMap) -> Unit) {
            // Dispatches on the map's own class, not on the detected service. Any other Map
            // implementation throws UnsupportedOperationException.
            when (map) {
                is GmsMap -> gmsAction(map.googleMap)
                is HmsMap -> hmsAction(map.huaweiMap)
                else -> throw UnsupportedOperationException("Unknown map ${map.javaClass.name}")
            }
        }

        /**
         * Gets its own JVM name because, with the receiver as the first parameter, its signature
         * would clash with the plain handleSpecific.
         */
        @JvmName("handleSpecificOf")
        fun Map.handleSpecific(gmsAction: (GoogleMap) -> Unit, hmsAction: (HuaweiMap) -> Unit) =
            handleSpecific(this, gmsAction, hmsAction)
    }
}
