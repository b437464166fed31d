// Stand-in for play-services-maps' PolylineOptions and Polyline: a line is kept by its GoogleMap
// (plain state, drawn by the map's view) until it is removed.
package com.google.android.gms.maps.model

class PolylineOptions {
    internal val points = mutableListOf<LatLng>()
    internal var width = 10f
    internal var color = 0xff000000.toInt()

    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun geodesic(geodesic: Boolean) = this
    fun zIndex(zIndex: Float) = this
    fun pattern(pattern: List<PatternItem>?) = this
}

class Polyline internal constructor(options: PolylineOptions, private val removed: (Polyline) -> Unit) {
    var points: List<LatLng> = options.points.toList()
    var color = options.color
    internal val width = options.width
    var isGeodesic = false

    fun remove() = removed(this)
}
