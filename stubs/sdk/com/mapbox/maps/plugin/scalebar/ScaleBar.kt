// Stand-in for Mapbox Maps v10's MapView.scalebar extension.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

val MapView.scalebar: ScaleBarPlugin
    get() = scaleBarPlugin
