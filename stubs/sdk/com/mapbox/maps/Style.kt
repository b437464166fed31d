// Stand-in for Mapbox Maps v10's Style. Nothing is drawn: the style keeps its sources, layers (in
// drawing order) and images as plain state.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(val styleURI: String) {
    internal val sources = linkedMapOf<String, Source>()
    internal val layers = mutableListOf<Layer>()
    internal val images = mutableMapOf<String, Bitmap>()

    val styleLayers: List<String> get() = layers.map { it.layerId }

    fun styleLayerExists(layerId: String) = layers.any { it.layerId == layerId }

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it.layerId == layerId }
    }

    fun styleSourceExists(sourceId: String) = sourceId in sources

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
