package eu.velromex.library.system.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Returns a fixed position regardless of the device state.
 */
class MockLocationServiceImplementation(private val context: Context) : LocationService {

    private val location: Location

    init {
        // Only latitude and longitude are set; time and accuracy keep their defaults.
        location = Location(LocationManager.PASSIVE_PROVIDER).apply {
            latitude = 45.65144818904417
            longitude = 25.61019531037093
        }
    }

    fun getLocation() = location


    /**
     * Mock fetch of current [Location]
     */
    override fun getLastKnownLocation(): Single<Location> {
        // Runs on the io scheduler, unlike the real implementation.
        return Single.create<Location> { emitter ->
            emitter.onSuccess(location)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Mock fetch of cached [Location]
     */
    override fun getLastCachedLocation(): Location {
        // Never null; this narrows the nullable return type of the interface.
        return location
    }

    /**
     * !!! Mock
     *
     * Receive location updates with default update rates
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    override fun getLocationUpdates(minDistance: Float, minTime: Long): Flowable<Location> {
        // Ignores minDistance and minTime. The first value arrives after 2 s, then one every 2 s,
        // and the stream never completes.
        return Flowable.interval(2, TimeUnit.SECONDS).map { location }
    }

    override fun getLocationUpdatesSync(minTime: Long): Flowable<Location> {
        // minTime is ignored; the defaults of getLocationUpdates apply.
        return getLocationUpdates()
    }
    /**
     * !!! Mock
     *
     * Observe gps state
     * [minDistance] - the minimum distance interval for notifications, in meters.
     * [minTime] - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
     */
    override fun observeGpsState(minDistance: Float, minTime: Long): Observable<Boolean> {
        // Always reports enabled as a single value, then completes.
        return Observable.just(true)
            .subscribeOn(AndroidSchedulers.mainThread())
    }


}
