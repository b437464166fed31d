// Stand-in for Mapbox Maps v10's LineCap values.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class LineCap { ROUND }
