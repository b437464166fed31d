// Stand-in for Huawei HMS Maps' Marker: a marker on the map, kept as plain state.
package com.huawei.hms.maps.model

import java.util.concurrent.atomic.AtomicInteger

class Marker(options: MarkerOptions) {
    val id: String = "m" + ids.getAndIncrement()
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var rotation = options.rotation
    var title = options.title
    var snippet = options.snippet
    var tag: Any? = null
    var isVisible = true
    var isRemoved = false
        private set

    fun remove() {
        isRemoved = true
    }

    private companion object {
        val ids = AtomicInteger()
    }
}
