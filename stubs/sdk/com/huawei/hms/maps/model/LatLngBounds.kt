// Stand-in for Huawei HMS Maps' LatLngBounds: a box of latitudes and longitudes.
package com.huawei.hms.maps.model

data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)
