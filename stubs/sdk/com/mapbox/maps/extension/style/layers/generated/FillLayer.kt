// Stand-in for Mapbox Maps v10's FillLayer, its DSL and fillLayer.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

/**
 * Property values are kept as passed; the real FillLayer turns a colour int into an RGBA
 * expression, and nothing here reaches a rendered style.
 */
interface FillLayerDsl {
    fun fillColor(color: Int): FillLayer
    fun fillOpacity(opacity: Double): FillLayer
}

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), FillLayerDsl {
    override fun fillColor(color: Int) = apply { set("fill-color", color) }
    override fun fillOpacity(opacity: Double) = apply { set("fill-opacity", opacity) }
}

fun fillLayer(layerId: String, sourceId: String, block: FillLayerDsl.() -> Unit): FillLayer =
    FillLayer(layerId, sourceId).apply(block)
