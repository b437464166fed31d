// Stand-in for Mapbox Maps v10's CoordinateBounds: a box of longitudes and latitudes.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CoordinateBounds(val southwest: Point, val northeast: Point, val infiniteBounds: Boolean)
