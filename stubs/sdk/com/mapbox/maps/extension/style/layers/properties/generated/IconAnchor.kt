// Stand-in for Mapbox Maps v10's IconAnchor values.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class IconAnchor { BOTTOM_LEFT }
