// Stand-in for play-services-maps' MarkerOptions and Marker: a marker is kept by its GoogleMap
// (plain state, drawn as a dot by the map's view) until it is removed.
package com.google.android.gms.maps.model

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var rotation = 0f
    internal var title: String? = null
    internal var snippet: String? = null

    fun position(latLng: LatLng) = apply { position = latLng }
    fun anchor(u: Float, v: Float) = this
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = this
}

class Marker internal constructor(options: MarkerOptions, private val removed: (Marker) -> Unit) {
    val id = "m${System.identityHashCode(this)}"
    var position = options.position
    var rotation = options.rotation
    var title = options.title
    var snippet = options.snippet
    var tag: Any? = null

    fun remove() = removed(this)
}
