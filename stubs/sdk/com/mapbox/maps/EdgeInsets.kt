// Stand-in for Mapbox Maps v10's EdgeInsets (com.mapbox.maps:android is not served and needs a
// native renderer): padding in pixels.
package com.mapbox.maps

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
