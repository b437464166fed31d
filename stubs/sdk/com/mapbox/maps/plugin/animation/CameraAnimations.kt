// Stand-in for Mapbox Maps v10's MapView.camera extension.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.MapView

val MapView.camera: CameraAnimationsPlugin
    get() = cameraPlugin
