/*
 * Implements LocationService with Play services' fused location provider, using the platform
 * LocationManager only to watch whether GPS is switched on. Update streams register a callback for
 * each subscription. They fold every accepted fix into the shared LocationService.currentLocation,
 * which getLastCachedLocation reads back. Cancelling a stream unregisters whatever that
 * subscription registered.
 */
package eu.velromex.library.system.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationListenerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import eu.velromex.library.system.logging.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FusedLocationServiceImplementation(
    private val context: Context
) : LocationService {

    private val fusedLocationClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private val mLocationManager: LocationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    /**
     * Overwritten by each getLocationUpdates subscription, so they hold only the most recent one's
     * request and callback.
     */
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    override fun getLastKnownLocation(): Single<Location> {
        // Never fails. A null last location, a failed task and a thrown exception all yield a
        // Location whose provider is "empty", so callers must check the provider before using the
        // coordinates.
        return Single.create<Location> { emitter ->
            try {
                fusedLocationClient.lastLocation
                    .addOnSuccessListener {
                        when (it) {
                            null -> emitter.onSuccess(Location("empty"))
                            else -> emitter.onSuccess(it)
                        }
                    }
                    .addOnFailureListener {
                        emitter.onSuccess(Location("empty"))
                    }
            } catch (e: Exception) {
                emitter.onSuccess(Location("empty"))
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun getLastCachedLocation(): Location? = LocationService.currentLocation

    override fun getLocationUpdates(minDistance: Float, minTime: Long): Flowable<Location> {
        return Flowable.create<LocationResult>({ emitter ->
            locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, minTime)
                .setWaitForAccurateLocation(true)
                .setMinUpdateDistanceMeters(minDistance)
                .setMinUpdateIntervalMillis(minTime)
                .setGranularity(Granularity.GRANULARITY_FINE)
                .build()
            // Each subscription unregisters its own callback instance.
            val callback = object : LocationCallback() {
                override fun onLocationResult(lastLocation: LocationResult) {
                    emitter.onNext(lastLocation)
                }
            }
            locationCallback = callback
            emitter.setCancellable { fusedLocationClient.removeLocationUpdates(callback) }
            // Callbacks arrive on the main looper. With BackpressureStrategy.LATEST, a slow
            // consumer sees only the newest LocationResult rather than a queue of them.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                callback,
                Looper.getMainLooper()
            )
        }, BackpressureStrategy.LATEST)
            .filter { it.lastLocation != null && it.lastLocation!!.provider != LocationManager.PASSIVE_PROVIDER }
            .map {
                // Results with no location or from the passive provider were already dropped. The
                // new fix is merged into the shared cache by getBetterLocation, and the stream
                // emits the cache value after that merge rather than the raw result.
                Logger.d(it.toString())
                LocationService.currentLocation =
                    LocationService.getBetterLocation(it.lastLocation!!, LocationService.currentLocation)
                LocationService.currentLocation
            }
    }

    /**
     * Passes no arguments, so minTime has no effect and the interface's defaults apply.
     */
    override fun getLocationUpdatesSync(minTime: Long): Flowable<Location> =
        getLocationUpdates()

    override fun observeGpsState(minDistance: Float, minTime: Long): Observable<Boolean> {
        // Looked up when the method is called, not on subscribe; on a device without GPS every
        // subscription ends in an error.
        val gpsLocationProvider = mLocationManager.getProvider(
            LocationManager.GPS_PROVIDER
        )

        return Observable.create<Boolean> {
            if (gpsLocationProvider == null) {
                it.onError(RuntimeException("Gps provider not found for this device"))
                return@create
            }

            // Emits the current state first, so subscribers get a value before any enable or
            // disable event.
            it.onNext(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))

            try {
                val listener = object : LocationListenerCompat {
                        override fun onProviderDisabled(provider: String) {
                            it.onNext(false)
                        }

                        override fun onProviderEnabled(provider: String) {
                            it.onNext(true)
                        }

                        override fun onLocationChanged(location: Location) = Unit
                    }
                // Registered only for the enable and disable callbacks, and its fixes are ignored.
                // This overload delivers on the calling thread's Looper, which is why the stream
                // subscribes on the main thread. A failure here, such as a missing permission,
                // goes to onError.
                mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    minTime,
                    minDistance,
                    listener
                )
                it.setCancellable { mLocationManager.removeUpdates(listener) }
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }
}
