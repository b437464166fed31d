// Stand-in for Huawei HMS Maps' Polyline: a line on the map, kept as plain state.
package com.huawei.hms.maps.model

import java.util.concurrent.atomic.AtomicInteger

class Polyline(options: PolylineOptions) {
    val id: String = "pl" + ids.getAndIncrement()
    var points: List<LatLng> = options.points.toList()
    var width = options.width
    var color = options.color
    var isGeodesic = options.isGeodesic
    var zIndex = options.zIndex
    var pattern: List<PatternItem>? = options.pattern
    var isRemoved = false
        private set

    fun remove() {
        isRemoved = true
    }

    private companion object {
        val ids = AtomicInteger()
    }
}
