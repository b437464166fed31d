/*
 * Wraps Android's LocationManager in RxJava streams, all subscribed on the main thread. One-shot
 * lookups scan the last known fix of each provider. Update streams register a listener per
 * provider and merge every fix into the companion's shared currentLocation through
 * getBetterLocation. The polling stream repeats the one-shot lookup on a timer, and the GPS stream
 * reports enable and disable events. Because currentLocation lives in the companion, every
 * instance and method reads and writes the same cached fix.
 */
package eu.velromex.library.system.location

import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationListenerCompat
import eu.velromex.library.system.location.LocationService.Companion.currentLocation
import eu.velromex.library.system.location.LocationService.Companion.getBetterLocation
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import timber.log.Timber

class LocationServiceImplementation(ctx: Context) : LocationService {

    private val mLocationManager: LocationManager =
        ctx.getSystemService(LOCATION_SERVICE) as LocationManager

    /**
     * Computed once at construction, so providers added later are never queried; for example, with
     * gps, network and passive present, only gps remains.
     */
    private val locationProviders =
        mLocationManager.allProviders.minus(LocationManager.PASSIVE_PROVIDER).minus("network")

    /**
     * Sync fetch of current [Location]
     */
    override fun getLastKnownLocation(): Single<Location> {
        return Single.create<Location> { emitter ->
            try {
                // Providers whose last known fix is null are skipped. The first non-null fix is
                // taken as is, and each later one is compared by getBetterLocation, with the
                // running choice as the first argument and the provider's fix as the second.
                var l: Location? = null
                locationProviders.forEach { provider ->
                    var locationByProvider: Location? = mLocationManager.getLastKnownLocation(provider)
                    locationByProvider?.let {
                        l = l?.let { oldLocation ->
                            getBetterLocation(oldLocation, locationByProvider)
                        } ?: locationByProvider
                    }
                }
                // When no provider had a fix, subscribers get a Location with provider "empty"
                // instead of an error, and the shared cache keeps its previous value.
                l?.let {
                    currentLocation = it
                    emitter.onSuccess(currentLocation!!)
                } ?: emitter.onSuccess(Location("empty"))
            } catch (e: Exception) {
                // A missing location permission makes getLastKnownLocation throw
                // SecurityException, which ends up here as the Single's error.
                emitter.onError(e)
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sync fetch of cached [Location]
     */
    override fun getLastCachedLocation(): Location? {
        // This is null until a lookup or an update stream has stored a fix. Any instance may have
        // set it.
        return currentLocation
    }

    /**
     * Each subscription unregisters its own listener when it ends.
     */
    private var mLocationListener: LocationListenerCompat? = null

    /**
     * Receive location updates with default update rates
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    override fun getLocationUpdates(minDistance: Float, minTime: Long): Flowable<Location> {
        // LATEST keeps only the newest undelivered fix when the subscriber is slower than the
        // providers.
        return Flowable.create<Location>({ emitter ->
            val listener = object : LocationListenerCompat {
                override fun onLocationChanged(location: Location) {
                    // The emitted value is the winner, which can be the previous fix again. For
                    // example, if a fix is 30 s newer but 300 m less accurate, the accuracy delta
                    // of 300 exceeds 200, so the old fix is kept and sent again.
                    currentLocation = getBetterLocation(location, currentLocation)
                    emitter.onNext(currentLocation!!)
                }

                override fun onProviderEnabled(provider: String) {
                    try {
                        // This uses onError rather than tryOnError. After the stream has already
                        // ended, the error goes to RxJava's global error handler.
                        mLocationManager.requestLocationUpdates(provider, minTime, minDistance, this)

                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }

                override fun onProviderDisabled(provider: String) {}
            }

            locationProviders.forEach { provider ->
                try {
                    // A registration is still attempted for every provider, even after an earlier
                    // one failed. Only the first failure reaches the subscriber.
                    mLocationManager.requestLocationUpdates(provider, minTime, minDistance, listener)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
            // If a registration failed above, the emitter has already ended, so setting the
            // cancellable runs it at once and removes the registrations that did succeed.
            emitter.setCancellable { mLocationManager.removeUpdates(listener) }
        }, BackpressureStrategy.LATEST)
            .doFinally {
                try {
                    mLocationListener?.let {
                        mLocationManager.removeUpdates(it)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun getLocationUpdatesSync(minTime: Long): Flowable<Location> {
        // concat subscribes to the interval only after this first lookup completes. With minTime
        // 2000, values arrive at about 0 s, 2 s, 4 s and so on.
        val first = getLastKnownLocation().toFlowable()
        // minTime is read as milliseconds here. The first value comes at once, then one poll per tick.
        val next = Flowable.interval(minTime, TimeUnit.MILLISECONDS)
            .flatMap {
                // Each tick runs a fresh provider scan, which also refreshes the shared cache.
                getLastKnownLocation().toFlowable()
            }

        return Flowable.concat(first, next)
    }

    private fun getLocationFromIp(context: Context): Maybe<Location> {
        return Maybe.create<Location> { emitter ->
            val queue = Volley.newRequestQueue(context)
            val errorListener = Response.ErrorListener { emitter.onError(it) }
            val stringRequest = StringRequest(
                Request.Method.GET,
                "https://freegeoip.app/json/",
                { response ->
                    try {
                        if (response == null) {
                            emitter.onComplete()
                            return@StringRequest
                        }

                        val location = Location(LocationManager.PASSIVE_PROVIDER)
                        val json = JSONObject(response)

                        val lat = json.getDouble("latitude")
                        val lng = json.getDouble("longitude")

                        location.latitude = lat
                        location.longitude = lng
                        location.accuracy = 3000f

                        emitter.onSuccess(location)
                    } catch (e: Exception) {
                        Timber.e(e)
                        emitter.onComplete()
                    }
                },
                errorListener
            )
            queue.add(stringRequest)
        }
    }


    /**
     * Observe gps state
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    override fun observeGpsState(minDistance: Float, minTime: Long): Observable<Boolean> {
        // The provider is looked up when this method is called, not on each subscription.
        val gpsProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER)
        return Observable.create<Boolean> { emitter ->
            if (gpsProvider == null) {
                emitter.onError(RuntimeException("Gps provider not found for this device"))
                return@create
            }

            val gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // Subscribers first get the current state, then only the changes.
            emitter.onNext(gpsEnabled)
            // Reports gps provider state changes
            val listener = object : LocationListenerCompat {
                override fun onLocationChanged(location: Location) {}

                override fun onProviderEnabled(provider: String) {
                    emitter.onNext(true)
                }

                override fun onProviderDisabled(provider: String) {
                    emitter.onNext(false)
                }
            }
            try {
                // GPS updates are requested only to get the enable and disable callbacks. Fixes
                // are ignored, and the shared cache is left untouched.
                mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    minTime,
                    minDistance,
                    listener
                )
            } catch (e: Exception) {
                // After this error, the cancellable set below runs at once and removes the
                // listener.
                emitter.onError(e)
            }
            emitter.setCancellable { mLocationManager.removeUpdates(listener) }

        }.subscribeOn(AndroidSchedulers.mainThread())
    }
}
