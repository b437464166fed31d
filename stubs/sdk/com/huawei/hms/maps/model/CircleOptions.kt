// Stand-in for Huawei HMS Maps' CircleOptions: the settings of a circle before it is drawn.
package com.huawei.hms.maps.model

class CircleOptions {
    var center: LatLng? = null; private set
    var isClickable = false; private set
    var fillColor = 0; private set
    var radius = 0.0; private set
    var strokeColor = 0xff000000.toInt(); private set
    var strokeWidth = 10f; private set
    var isVisible = true; private set
    var zIndex = 0f; private set
    var strokePattern: List<PatternItem>? = null; private set

    fun center(center: LatLng) = apply { this.center = center }
    fun clickable(clickable: Boolean) = apply { isClickable = clickable }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun visible(visible: Boolean) = apply { isVisible = visible }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun strokePattern(pattern: List<PatternItem>?) = apply { strokePattern = pattern }
}
