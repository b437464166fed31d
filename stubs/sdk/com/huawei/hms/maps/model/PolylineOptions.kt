// Stand-in for Huawei HMS Maps' PolylineOptions: the settings of a polyline before it is drawn.
package com.huawei.hms.maps.model

class PolylineOptions {
    val points: MutableList<LatLng> = mutableListOf()
    var width = 10f; private set
    var color = 0xff000000.toInt(); private set
    var isGeodesic = false; private set
    var zIndex = 0f; private set
    var pattern: List<PatternItem>? = null; private set

    fun add(point: LatLng) = apply { points.add(point) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun pattern(pattern: List<PatternItem>?) = apply { this.pattern = pattern }
}
