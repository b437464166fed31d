// Stand-in for Mapbox Maps v10's MapView.attribution extension.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

val MapView.attribution: AttributionPlugin
    get() = attributionPlugin
