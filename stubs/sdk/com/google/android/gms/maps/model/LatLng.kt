// Stand-in for play-services-maps' LatLng (the maps AAR draws through Google Play services, which
// this host lacks): a geographic point. android-maps-utils reads its two fields.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** play-services-maps' LatLngBounds: a box of latitudes and longitudes. */
data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)

/** play-services-maps' CameraPosition: where the camera looks. */
data class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Float,
    @JvmField val tilt: Float,
    @JvmField val bearing: Float
)
