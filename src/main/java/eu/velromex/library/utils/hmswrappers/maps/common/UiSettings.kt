/*
 * Declares the switches for controls and gestures shared by both services' maps.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * The map's on-screen controls and gestures.
 */
interface UiSettings {
    var isZoomControlsEnabled: Boolean
    var isCompassEnabled: Boolean
    var isMyLocationButtonEnabled: Boolean
    var isRotateGesturesEnabled: Boolean
    var isTiltGesturesEnabled: Boolean
    fun setAllGesturesEnabled(enabled: Boolean)
}
