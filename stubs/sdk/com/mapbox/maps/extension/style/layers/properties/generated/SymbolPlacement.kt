// Stand-in for Mapbox Maps v10's SymbolPlacement values.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class SymbolPlacement { POINT }
