// Stand-in for Mapbox Maps v10's MapView.location extension.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
