package eu.velromex.library.system.location

import android.location.Location
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Singleton

@Singleton
interface LocationService {
    /**
     * Sync fetch of current [Location]
     */
    fun getLastKnownLocation(): Single<Location>

    /**
     * Sync fetch of cached [Location]
     */
    fun getLastCachedLocation(): Location?

    /**
     * Receive location updates with default update rates
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    fun getLocationUpdates(minDistance: Float = FIVE_METERS, minTime: Long = TWO_SECONDS): Flowable<Location>

    fun getLocationUpdatesSync(minTime: Long = TWO_SECONDS): Flowable<Location>

    /**
     * Observe gps state
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    fun observeGpsState(minDistance: Float = FIVE_METERS, minTime: Long = ONE_SECOND): Observable<Boolean>

    companion object {
        // Millisecond values as Int, compared against Location.time differences: 120000 and 60000.
        const val TWO_MINUTES = 1000 * 60 * 2
        const val ONE_MINUTE = 1000 * 60
        const val TEN_SECONDS = 10000L
        const val TWO_SECONDS = 2000L
        const val ONE_SECOND = 1000L
        const val FIVE_METERS = 5f
        const val TEN_METERS = 10

        // Shared by every implementation instance and null until the first fix is stored;
        // getLastCachedLocation reads it.
        internal var currentLocation: Location? = null

        // Determines whether one Location reading is better than the current Location fix
        fun getBetterLocation(newLocation: Location, currentBestLocation: Location?): Location {
            if (currentBestLocation == null) {
                // A new location is always better than no location
                return newLocation
            }

            // Check whether the new location fix is newer or older
            val timeDelta = newLocation.time - currentBestLocation.time
            val isSignificantlyNewer = timeDelta > TWO_MINUTES
            // Within two minutes either way, including equal times, the accuracy checks below
            // decide.
            val isSignificantlyOlder = timeDelta < -TWO_MINUTES
            val isNewer = timeDelta > 0

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                return newLocation
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                return currentBestLocation
            }

            // Check whether the new location fix is more or less accurate
            val accuracyDelta = (newLocation.accuracy - currentBestLocation.accuracy).toInt()
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            val isSignificantlyLessAccurate = accuracyDelta > 200

            // Check if the old and new location are from the same provider
            val isFromSameProvider = if (newLocation.provider == null) {
                // Two fixes with null providers count as the same provider.
                currentBestLocation.provider == null
            } else {
                newLocation.provider == currentBestLocation.provider
            }

            // Determine location quality using a combination of timeliness and accuracy
            return when {
                // Branch order matters: better accuracy wins before newness is considered.
                isMoreAccurate -> newLocation
                isNewer && !isLessAccurate -> newLocation
                // A newer fix up to 200 m less accurate is accepted only from the same provider.
                isNewer && !isSignificantlyLessAccurate && isFromSameProvider -> newLocation
                else -> currentBestLocation
            }
        }
    }

}
