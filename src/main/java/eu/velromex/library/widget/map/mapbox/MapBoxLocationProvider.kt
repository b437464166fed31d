/*
 * Acts as a manual location source for the Mapbox location component. Consumers register and
 * unregister through the provider interface, and each changePosition call pushes one position and
 * its bearing to every registered consumer.
 */
package eu.velromex.library.widget.map.mapbox

import android.animation.ValueAnimator
import android.location.Location
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer
import com.mapbox.maps.plugin.locationcomponent.LocationProvider

/**
 * Hands the positions given to [changePosition] to the map's location puck.
 */
class MapBoxLocationProvider : LocationProvider {

    /**
     * A set, so a consumer registered twice still gets one update per change.
     */
    private val consumers = mutableSetOf<LocationConsumer>()

    override fun registerLocationConsumer(locationConsumer: LocationConsumer) {
        consumers.add(locationConsumer)
    }

    override fun unRegisterLocationConsumer(locationConsumer: LocationConsumer) {
        consumers.remove(locationConsumer)
    }

    fun changePosition(
        location: Location,
        locationPuckTransitionOptions: (ValueAnimator.() -> Unit)? = null,
        bearingTransitionOptions: (ValueAnimator.() -> Unit)? = null
    ) {
        consumers.forEach {
            it.onLocationUpdated(location.toPoint(), options = locationPuckTransitionOptions)
            it.onBearingUpdated(location.bearing.toDouble(), options = bearingTransitionOptions)
        }
    }
}
