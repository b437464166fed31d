// Stand-in for Mapbox Maps v10's addLayerAbove/addLayerBelow: a layer goes next to the named one,
// or on top when that one is not in the style.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

fun Style.addLayerAbove(layer: Layer, above: String?) {
    removeStyleLayer(layer.layerId)
    val index = layers.indexOfFirst { it.layerId == above }
    if (index < 0) layers.add(layer) else layers.add(index + 1, layer)
}

fun Style.addLayerBelow(layer: Layer, below: String?) {
    removeStyleLayer(layer.layerId)
    val index = layers.indexOfFirst { it.layerId == below }
    if (index < 0) layers.add(layer) else layers.add(index, layer)
}
