// Stand-in for Mapbox Maps v10's style layer base class: the layer's properties as set.
package com.mapbox.maps.extension.style.layers

abstract class Layer(val layerId: String, val sourceId: String) {
    val properties = mutableMapOf<String, Any>()

    protected fun set(name: String, value: Any) {
        properties[name] = value
    }
}
