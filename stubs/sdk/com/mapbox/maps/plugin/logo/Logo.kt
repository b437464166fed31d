// Stand-in for Mapbox Maps v10's MapView.logo extension.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

val MapView.logo: LogoPlugin
    get() = logoPlugin
