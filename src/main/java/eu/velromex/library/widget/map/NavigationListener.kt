package eu.velromex.library.widget.map

import android.location.Location

/**
 * Follows a navigation along a route; distances in meters, durations in seconds.
 */
interface NavigationListener {
    fun onNavigationStarted(distance: Float, duration: Double)
    fun onNavigationUpdate(distanceLeft: Float, durationLeft: Double)
    fun onNavigationReroute(from: Location, to: Location)
    fun onNavigationCompleted()
}
