// Stand-in for Huawei HMS Maps' LatLng (com.huawei.hms.maps:maps is not served): a geographic point.
package com.huawei.hms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
