// Stand-in for Mapbox Maps v10's LineLayer, its DSL and lineLayer.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap

/**
 * Each setter only records its raw argument under the style property name; the real LineLayer
 * converts colour ints to RGBA expressions and updates the live style once added.
 */
interface LineLayerDsl {
    fun lineCap(lineCap: LineCap): LineLayer
    fun lineColor(color: Int): LineLayer
    fun lineWidth(width: Double): LineLayer
    fun lineDasharray(dasharray: List<Double>): LineLayer
}

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), LineLayerDsl {
    override fun lineCap(lineCap: LineCap) = apply { set("line-cap", lineCap) }
    override fun lineColor(color: Int) = apply { set("line-color", color) }
    override fun lineWidth(width: Double) = apply { set("line-width", width) }
    override fun lineDasharray(dasharray: List<Double>) = apply { set("line-dasharray", dasharray) }
}

fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Unit): LineLayer =
    LineLayer(layerId, sourceId).apply(block)
