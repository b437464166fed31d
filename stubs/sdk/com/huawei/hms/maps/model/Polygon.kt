// Stand-in for Huawei HMS Maps' Polygon: a filled shape on the map, kept as plain state.
package com.huawei.hms.maps.model

import java.util.concurrent.atomic.AtomicInteger

class Polygon(points: List<LatLng> = emptyList()) {
    val id: String = "pg" + ids.getAndIncrement()
    var isClickable = false
    var fillColor = 0
    var isGeodesic = false
    var holes: List<List<LatLng>> = emptyList()
    var points: List<LatLng> = points
    var strokeColor = 0xff000000.toInt()
    var strokeJointType = 0
    var strokePattern: List<PatternItem>? = null
    var strokeWidth = 10f
    var tag: Any? = null
    var isVisible = true
    var zIndex = 0f
    var isRemoved = false
        private set

    fun remove() {
        isRemoved = true
    }

    private companion object {
        val ids = AtomicInteger()
    }
}
