// Stand-in for Mapbox Maps v10's SymbolLayer, its DSL and symbolLayer.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolPlacement

/**
 * Setters only record their values in the layer's properties map; unlike the real SymbolLayer,
 * nothing is sent to a rendered style, even after the layer is added.
 */
interface SymbolLayerDsl {
    fun iconImage(iconImage: String): SymbolLayer
    fun iconAnchor(iconAnchor: IconAnchor): SymbolLayer
    fun iconKeepUpright(iconKeepUpright: Boolean = false): SymbolLayer
    fun iconAllowOverlap(iconAllowOverlap: Boolean): SymbolLayer
    fun iconSize(iconSize: Double): SymbolLayer
    fun iconOffset(iconOffset: List<Double>): SymbolLayer
    fun symbolPlacement(symbolPlacement: SymbolPlacement): SymbolLayer
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), SymbolLayerDsl {
    override fun iconImage(iconImage: String) = apply { set("icon-image", iconImage) }
    override fun iconAnchor(iconAnchor: IconAnchor) = apply { set("icon-anchor", iconAnchor) }
    override fun iconKeepUpright(iconKeepUpright: Boolean) = apply { set("icon-keep-upright", iconKeepUpright) }
    override fun iconAllowOverlap(iconAllowOverlap: Boolean) = apply { set("icon-allow-overlap", iconAllowOverlap) }
    override fun iconSize(iconSize: Double) = apply { set("icon-size", iconSize) }
    override fun iconOffset(iconOffset: List<Double>) = apply { set("icon-offset", iconOffset) }
    override fun symbolPlacement(symbolPlacement: SymbolPlacement) = apply { set("symbol-placement", symbolPlacement) }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)
