// Stand-in for Mapbox Maps v10's camera animations plugin: the camera jumps to its end state
// (there is no rendering to animate).
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class CameraAnimationsPlugin internal constructor(private val mapboxMap: MapboxMap) {
    fun flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = mapboxMap.setCamera(cameraOptions)

    fun easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = mapboxMap.setCamera(cameraOptions)
}
