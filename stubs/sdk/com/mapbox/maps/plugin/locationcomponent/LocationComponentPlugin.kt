// Stand-in for Mapbox Maps v10's location component plugin: keeps the puck and the last position
// and bearing its provider gave (nothing is drawn).
package com.mapbox.maps.plugin.locationcomponent

import android.animation.ValueAnimator
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.LocationPuck
import com.mapbox.maps.plugin.LocationPuck2D

/**
 * Keeps only the last point or bearing of each update and ignores the animator options, so no puck
 * movement is animated.
 */
class LocationComponentPlugin internal constructor() {
    var enabled = false
    var locationPuck: LocationPuck = LocationPuck2D()
        private set
    var puckPosition: Point? = null
        private set
    var puckBearing: Double? = null
        private set
    private var provider: LocationProvider? = null

    private val consumer = object : LocationConsumer {
        override fun onLocationUpdated(vararg location: Point, options: (ValueAnimator.() -> Unit)?) {
            location.lastOrNull()?.let { puckPosition = it }
        }

        override fun onBearingUpdated(vararg bearing: Double, options: (ValueAnimator.() -> Unit)?) {
            bearing.lastOrNull()?.let { puckBearing = it }
        }
    }

    fun setLocationPuck(puck: LocationPuck) {
        locationPuck = puck
    }

    fun setLocationProvider(locationProvider: LocationProvider) {
        provider?.unRegisterLocationConsumer(consumer)
        provider = locationProvider
        locationProvider.registerLocationConsumer(consumer)
    }
}
