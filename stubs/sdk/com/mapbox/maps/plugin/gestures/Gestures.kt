// Stand-in for Mapbox Maps v10's MapView.gestures extension.
package com.mapbox.maps.plugin.gestures

import com.mapbox.maps.MapView

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
