package eu.velromex.library.widget.map.mapbox

/**
 * A circle drawn on the map: its centre and its radius in meters.
 */
data class CircleSpecs(val latitude: Double, val longitude: Double, val radius: Double)
