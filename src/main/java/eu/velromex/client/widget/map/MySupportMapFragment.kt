/*
 * Lazily wraps the Google map in the wrappers' GmsMap, caches it and reports user drags to a
 * registered callback. doWhenMapReady is the entry point: the first ready callback builds the
 * wrapper and hooks the camera listeners, and later calls reuse the cached map.
 */
package eu.velromex.client.widget.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsMap

/**
 * The map of a screen, handed out as the wrappers' [Map]; reports the drags the user makes.
 */
class MySupportMapFragment : SupportMapFragment() {

    interface SupportMapEvents {
        fun dragStart()

        fun dragEnd(latLng: LatLng)
    }

    private var map: Map? = null
    private var eventsCallback: SupportMapEvents? = null

    fun registerEventsCallback(callback: SupportMapEvents) {
        eventsCallback = callback
    }

    /**
     * Runs [action] at once when the map is known, else once it is ready.
     */
    fun doWhenMapReady(action: (Map) -> Unit) {
        map?.let { return action(it) }
        getMapAsync { googleMap ->
            val ready = map ?: GmsMap(googleMap).also {
                map = it
                listenForDrags(googleMap)
            }
            action(ready)
        }
    }

    fun setMap(map: Map) {
        this.map = map
    }

    private fun listenForDrags(googleMap: GoogleMap) {
        var dragging = false
        // Only gesture-started moves set the flag, so camera moves started from code settle
        // without a dragEnd.
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                dragging = true
                eventsCallback?.dragStart()
            }
        }
        googleMap.setOnCameraIdleListener {
            // The flag lives in this closure and is shared by both listeners; it is cleared before
            // reporting, so one drag gives one dragEnd with the camera's final target.
            if (!dragging) return@setOnCameraIdleListener
            dragging = false
            eventsCallback?.dragEnd(LatLng.toChoiceLatLng(googleMap.cameraPosition.target))
        }
    }

    companion object {
        fun newInstance() = MySupportMapFragment()
    }
}
