// Stand-in for Mapbox Maps v10's MapView.compass extension.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

val MapView.compass: CompassPlugin
    get() = compassPlugin
