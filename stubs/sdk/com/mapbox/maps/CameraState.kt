// Stand-in for Mapbox Maps v10's CameraState: the camera as it is now.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double, val bearing: Double, val pitch: Double)
