// Stand-in for Huawei HMS Maps' MarkerOptions: the settings of a marker before it is added.
package com.huawei.hms.maps.model

class MarkerOptions {
    var position: LatLng? = null; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var rotation = 0f; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(position: LatLng) = apply { this.position = position }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}
