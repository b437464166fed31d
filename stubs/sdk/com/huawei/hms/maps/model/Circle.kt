// Stand-in for Huawei HMS Maps' Circle: a circle on the map, kept as plain state.
package com.huawei.hms.maps.model

import java.util.concurrent.atomic.AtomicInteger

class Circle(options: CircleOptions) {
    val id: String = "c" + ids.getAndIncrement()
    var center: LatLng? = options.center
    var isClickable = options.isClickable
    var fillColor = options.fillColor
    var radius = options.radius
    var strokeColor = options.strokeColor
    var strokePattern: List<PatternItem>? = options.strokePattern
    var strokeWidth = options.strokeWidth
    var tag: Any? = null
    var isVisible = options.isVisible
    var zIndex = options.zIndex
    var isRemoved = false
        private set

    fun remove() {
        isRemoved = true
    }

    private companion object {
        val ids = AtomicInteger()
    }
}
