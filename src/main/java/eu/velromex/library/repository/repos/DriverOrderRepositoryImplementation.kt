/*
 * Turns driver-app actions into calls on DriverOrderService, filling in the user id from
 * DriverAccountStorage and mapping DTOs to repository models. GPS fixes flow from LocationService
 * through deduplication and a quality filter, are packed into SensorDataDto together with
 * registered cell info, and are uploaded; sendPickupEta and sendOrderMilestone reuse the
 * single-location upload path. Pending messages arrive either as a pushed stream or through
 * interval polling, and both turn non-fatal errors into keep-alive messages. A shared companion
 * holds the mock location, the last accepted fix, the pickup ETA and the login flag, and all
 * instances see the same values. While the login flag is true, location uploads and message
 * delivery drop their items.
 */
package eu.velromex.library.repository.repos

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import eu.velromex.library.network.dto.chat.OrderChatHistoryRequestDto
import eu.velromex.library.network.dto.chat.SendChatMessageRequestDto
import eu.velromex.library.network.dto.keepalive.FetchPendingMessageDto
import eu.velromex.library.network.dto.keepalive.FetchPendingMessageResponseDto
import eu.velromex.library.network.dto.keepalive.GpsDto
import eu.velromex.library.network.dto.keepalive.SensorDataDto
import eu.velromex.library.network.dto.keepalive.toNearestLocation
import eu.velromex.library.network.dto.keepalive.SpeedDto
import eu.velromex.library.network.dto.order.AcceptOrderDto
import eu.velromex.library.network.dto.order.AirportSubscribeMode
import eu.velromex.library.network.dto.order.CancelOrderDto
import eu.velromex.library.network.dto.order.LogRequestEventDto
import eu.velromex.library.network.dto.order.OrderMilestoneDto
import eu.velromex.library.network.dto.order.OrderReviewDto
import eu.velromex.library.network.dto.order.OrderSetDistanceRangeDto
import eu.velromex.library.network.dto.order.OrderSetUpcomingEnabledDto
import eu.velromex.library.network.dto.order.ResumeOrderDto
import eu.velromex.library.network.dto.order.SetDestinationAddressDto
import eu.velromex.library.network.dto.order.SetDriverServiceCategoriesDto
import eu.velromex.library.network.dto.order.SubscribeToAirportDto
import eu.velromex.library.network.dto.order.TextMessageSendDto
import eu.velromex.library.network.dto.order.TripFareDto
import eu.velromex.library.network.dto.session.ProSessionPauseDto
import eu.velromex.library.network.dto.session.ProSessionResumeDto
import eu.velromex.library.network.dto.session.ProSessionStartSendDto
import eu.velromex.library.network.dto.session.ProSessionStatsSendDto
import eu.velromex.library.network.dto.session.ProSessionStopDto
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.repository.model.account.DriverServiceCategory
import eu.velromex.library.repository.model.account.toDriverServiceCategory
import eu.velromex.library.repository.model.account.toDriverServiceCategoryDao
import eu.velromex.library.repository.model.account.EquinoxTripModel
import eu.velromex.library.repository.model.account.toUploadEquinoxTripDto
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.chat.toChatMessage
import eu.velromex.library.repository.model.chat.toDriverNewChatMessage
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.toAddressDto
import eu.velromex.library.repository.model.order.KeepAlive
import eu.velromex.library.repository.model.order.NextOrderStart
import eu.velromex.library.repository.model.order.toNextOrderStart
import eu.velromex.library.repository.model.order.OrderMilestone
import eu.velromex.library.repository.model.order.toOrderMilestoneResponse
import eu.velromex.library.repository.model.order.OrderMilestoneResponse
import eu.velromex.library.repository.model.order.OrderToBeResumed
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.repository.model.order.toSessionStats
import eu.velromex.library.repository.model.order.RequestEvent
import eu.velromex.library.repository.model.order.RouteOptions
import eu.velromex.library.repository.model.order.toRouteDto
import eu.velromex.library.repository.model.order.toRouteEquinoxDto
import eu.velromex.library.repository.model.order.SessionStats
import eu.velromex.library.storage.dao.OrderDistanceRangeDao
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.rootinspector.RootInspectorService
import eu.velromex.library.system.telephony.TelephonyInfoService
import eu.velromex.library.utils.DistanceUtils.precisionEquals
import eu.velromex.library.utils.ServerTime
import eu.velromex.library.utils.SystemUtils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.random.Random

import timber.log.Timber

/**
 * Each method reads the account at call time. The location and message streams fail with
 * MissingLoginDetailsException when no user id is stored, while most one-shot order calls send
 * user id 0 instead.
 */
open class DriverOrderRepositoryImplementation
constructor(
    private val driverOrderService: DriverOrderService,
    private val driverAccountStorage: DriverAccountStorage,
    private val locationService: LocationService,
    private val telephonyInfoService: TelephonyInfoService,
    private val rootInspectorService: RootInspectorService
) : DriverOrderRepository {

    // State kept here is static, so it is shared across every instance and every subscription in
    // the process.
    companion object {
        /**
         * Created with a default of false, so the `value!!` reads in the upload and polling
         * filters find a value; while it is true those streams drop their items.
         */
        var _loginInProgressSubject : BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
        /**
         * When set, the latitude and longitude of every fix in sendLocationUpdates are overwritten
         * with this location's coordinates.
         */
        var activeMockLocation : Location? = null
        /**
         * The last fix accepted by the sendLocationUpdates filter, used as the reference for the
         * next one; it is reset to null when that stream terminates or is disposed, so the next
         * subscription accepts its first fix unconditionally.
         */
        internal var lastKnownLocation : Location? = null
        /**
         * Attached to uploaded sensor data only when greater than 0.0; sendPickupEta compares it
         * in units of value divided by 60.
         */
        internal var pickupEta: Double = 0.0
    }

    // Exposes the companion subject, so a login flag set through one instance affects the streams
    // of every instance.
    override var loginInProgress: BehaviorSubject<Boolean> =
        _loginInProgressSubject

    // Passing null clears the override. The change applies to fixes emitted after this call, and
    // the returned Completable completes at once.
    override fun setFakeLocation(location: Location?): Completable {
        activeMockLocation = location
        return Completable.complete()
    }

    // Builds the continuous GPS upload stream: overwrite with the mock location, drop duplicates,
    // apply the quality filter, record the accepted fix, drop fixes during login, add cell info,
    // and upload. An upload failure does not end the stream; the fix is still converted with
    // toNearestLocation, and results whose provider is "empty" are filtered out.
    @Suppress("ReactiveStreamsUnusedPublisher")
    override fun sendLocationUpdates(): Flowable<Location> {
        // The user id is read once when the stream is built, so a later account change does not
        // alter the id sent by this subscription.
        val userId = driverAccountStorage.readAccount().userId ?: return Flowable.error(MissingLoginDetailsException)
        return getLocationUpdates()
            .map {
                // The incoming Location is mutated in place before deduplication, so
                // distinctUntilChanged compares the overwritten coordinates.
                activeMockLocation?.let { loc ->
                    it.latitude = loc.latitude
                    it.longitude = loc.longitude
                }
                it
            }
            .distinctUntilChanged { t1, t2 ->
                // With a mock location set, every update is passed on
                if (activeMockLocation != null) {
                    // Returning false tells distinctUntilChanged the two fixes differ.
                    return@distinctUntilChanged false
                }

                // Two consecutive fixes count as a duplicate only when the mock flag, both
                // coordinates within precisionEquals, speed, accuracy and the elapsed-realtime
                // timestamp all match.
                SystemUtils.isMockLocation(t1) == SystemUtils.isMockLocation(t2) &&
                        t1.latitude.precisionEquals(t2.latitude) &&
                        t1.longitude.precisionEquals(t2.longitude) &&
                        t1.speed == t2.speed &&
                        t1.accuracy == t2.accuracy &&
                        t1.elapsedRealtimeNanos == t2.elapsedRealtimeNanos
            }
            .filter {
                Timber.d(">> New GPS location received: $it")

                // A fix is good when it is not from the passive provider, has an accuracy under
                // 200 m, and is less than 120 s old.
                val providerGood = it.provider != LocationManager.PASSIVE_PROVIDER
                val accuracyGood = it.hasAccuracy() && it.accuracy < 200f
                // The age comes from integer division of nanoseconds by 1_000_000_000, so a fix
                // 119.9 s old yields 119 and passes, while one 120.0 s old fails.
                val ageGood = (SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos) / 1_000_000_000 < 120
                val locationGood = providerGood && accuracyGood && ageGood
                Timber.d(">> New GPS location GOOD? : locationGood: $locationGood; providerGood: $providerGood; accuracyGood = $accuracyGood; ageGood: $ageGood;")

                // With no previous fix, the last speed counts as 0, so lastSpeed0 is true.
                val lastSpeed0 = (lastKnownLocation?.speed ?: 0f) == 0f
                val isMoving = it.speed != 0f

                val sameProvider = lastKnownLocation?.provider == it.provider
                // With no previous fix, the comparison is against 0f and only the FIVE_METERS
                // branch can make this true. For example, accuracy 12 after a fix with accuracy 20
                // is better; accuracy 12 with no previous fix is not.
                val betterAccuracy = it.accuracy < (lastKnownLocation?.accuracy
                    ?: 0f) || it.accuracy < LocationService.FIVE_METERS

                // accept a point with better accuracy that does not have the same provider as the last one
                // accept a stopped point with better accuracy IF the last point has 0 speed
                // accept a stopped point with the same provider IF the last point has > 0 speed
                val reallyMoving =
                    !sameProvider && betterAccuracy || lastSpeed0 && !isMoving && betterAccuracy || !lastSpeed0 && !isMoving && sameProvider

                // The first fix after subscription is accepted even when locationGood is false;
                // later fixes must be good and either moving or meet one of the reallyMoving
                // cases.
                val locationReallyGood = lastKnownLocation == null
                        || locationGood && (isMoving || reallyMoving)
                // Location speed is in metres per second, so 2f is 7.2 km/h. Below that the
                // bearing is unreliable and is replaced by the previous fix's bearing, and only
                // for accepted fixes.
                if (locationReallyGood && it.speed < 2f) {
                    // if the user is extremely slow, override the bearing with the last valid
                    // one, but avoid overriding it if the current location is BAD
                    it.bearing = lastKnownLocation?.bearing ?: it.bearing
                }
                // The three reallyMoving cases are combined with the surrounding && and ||
                // precedence, so each bracketed pair in the comment above is one alternative.
                Timber.d(">> New GPS location REALLY GOOD? : locationReallyGood: $locationReallyGood; lastSpeed0: $lastSpeed0; isMoving: $isMoving; sameProvider: $sameProvider; betterAccuracy: $betterAccuracy;")

                // Fixes rejected here do not update lastKnownLocation, so the next fix is compared
                // with the last accepted one.
                return@filter locationReallyGood
            }
            .map { location ->
                lastKnownLocation = location
                // lastKnownLocation is set before the login filter below, so a fix dropped during
                // login still becomes the reference. Speed is converted from m/s to km/h, for
                // example 10 m/s becomes 36. Speed accuracy is sent only on API 26 and later, and
                // the fake-GPS flag is true for a GPS-provider fix with accuracy over 100 m.
                SensorDataDto(
                    arrayListOf(
                        GpsDto(
                            lat = location.latitude,
                            lng = location.longitude,
                            isMockLocation = SystemUtils.isMockLocation(location)
                        )
                    ),
                    arrayListOf(
                        SpeedDto(
                            speed = location.speed * 3.6f,
                        )
                    ),
                    accuracy = location.accuracy,
                    speedAccuracy = if (Build.VERSION.SDK_INT >= 26)
                        location.speedAccuracyMetersPerSecond
                    else 0f,
                    heading = location.bearing,
                    userId = userId,
                    isRooted = RootInspectorService.isRooted,
                    isFakeGPSRunning = location.accuracy > 100 && location.provider == LocationManager.GPS_PROVIDER,
                    provider = location.provider ?: "",
                    pickupEta = if (pickupEta > 0.0) pickupEta else null
                )
            }
            .filter {
                // Applied after the DTO is built, so fixes during login are discarded rather than
                // delayed.
                !loginInProgress.value!!
            }
            .flatMapSingle { deviceSensorData ->
                telephonyInfoService.getCellInformation()
                .map {
                    // Only registered cells are kept. If the cell lookup fails, the DTO is still
                    // passed on without cell info, and the following upload step runs either way.
                    deviceSensorData.cellInfo = it.filter { c -> c.isRegistered() }
                    deviceSensorData
                }
                .onErrorResumeNext { _: Throwable ->
                    Single.just(deviceSensorData)
                }
            }
            .flatMapSingle { deviceSensorData ->
                driverOrderService.uploadSensorData(deviceSensorData)
                    .toSingleDefault(deviceSensorData)
                    .map { matchSensorData ->
                        matchSensorData.toNearestLocation(deviceSensorData.provider)
                    }
                    .onErrorResumeNext { _: Throwable ->
                        Single.just(deviceSensorData)
                            .map { matchSensorData -> matchSensorData.toNearestLocation(deviceSensorData.provider) }
                    }
            }
                .filter { it.provider != "empty" }
                .doFinally { lastKnownLocation = null }
    }

    // Emits the last known location first and then live updates requested at a minimum interval of
    // TWO_SECONDS.
    override fun getLocationUpdates(): Flowable<Location> {
        return locationService.getLocationUpdates(
            minTime = LocationService.TWO_SECONDS
        )
            .startWith(locationService.getLastKnownLocation().toFlowable())
    }

    // Polls the last known location instead of subscribing to live updates. It emits one value
    // immediately and then one every TWO_SECONDS milliseconds.
    @Suppress("ReactiveStreamsUnusedPublisher")
    override fun getLocationUpdatesPerTime(context: Context): Flowable<Location> {
        val firstEmit = locationService.getLastKnownLocation().toFlowable()
        val otherEmit = Flowable.interval(LocationService.TWO_SECONDS, TimeUnit.MILLISECONDS)
            .flatMap {
                locationService.getLastKnownLocation().toFlowable()
            }
        // concat ensures the immediate value is emitted before the first interval tick.
        return Flowable.concat(firstEmit, otherEmit)
    }

    // Uploads only when the ETA crosses a whole-minute boundary after integer division by 60. For
    // example, 125 then 119 gives 2 and 1, so it sends; 150 then 170 gives 2 and 2, so it does
    // not. The new value is stored in both cases and is carried by later uploads.
    override fun sendPickupEta(pickupEta: Double): Completable {
        val oldPickupEta = Companion.pickupEta.toInt() / 60
        val newPickupEta = pickupEta.toInt() / 60
        // Send at every minute change.
        val sendNow = oldPickupEta != newPickupEta
        Companion.pickupEta = pickupEta
        return if (sendNow) {
            // Passing false uploads the cached location rather than requesting a fresh one.
            sendLastKnownLocationUpdate(false).ignoreElement()
        } else Completable.complete()
    }

    // With forceLatest, the service's last known location is used, falling back to the cache;
    // otherwise only the cache is read. A location whose provider is "empty" means no fix and is
    // returned without any upload.
    override fun sendLastKnownLocationUpdate(forceLatest : Boolean): Single<Location> {
        val source = if (forceLatest) {
            locationService.getLastKnownLocation()
                .map<Location> {
                    // The "empty" provider marks a placeholder with no real fix, so the cached
                    // location is tried instead.
                    if (it.provider == "empty") getLastCachedLocation() else it
                }
                .onErrorReturnItem(getLastCachedLocation() ?: Location("empty"))
        } else {
            // Single.create reads the cache at subscription time, so each subscription sees the
            // current cached value.
            Single.create<Location> { emitter ->
                emitter.onSuccess(getLastCachedLocation() ?: Location("empty"))
            }
        }
        // Placeholder locations skip the user-id check and the upload and are emitted as they are.
        return source
            .flatMap { location ->
                if (location.provider == "empty") {
                    Single.just(location)
                } else {
                    val userId = driverAccountStorage.readAccount().userId
                        ?: return@flatMap Single.error<Location>(
                            MissingLoginDetailsException
                        )
                    // Built the same way as in sendLocationUpdates, including the km/h speed
                    // conversion and the fake-GPS heuristic, and it reads the current companion
                    // pickupEta.
                    val toSend = SensorDataDto(
                        arrayListOf(GpsDto(
                            lat = location.latitude,
                            lng = location.longitude,
                            isMockLocation = SystemUtils.isMockLocation(location)
                        )),
                        arrayListOf(
                            SpeedDto(
                                speed = location.speed * 3.6f,
                            )
                        ),
                        accuracy = location.accuracy,
                        speedAccuracy = if (Build.VERSION.SDK_INT >= 26)
                            location.speedAccuracyMetersPerSecond
                        else 0f,
                        heading = location.bearing,
                        userId = userId,
                        isRooted = RootInspectorService.isRooted,
                        isFakeGPSRunning = location.accuracy > 100 && location.provider == LocationManager.GPS_PROVIDER,
                        provider = location.provider ?: "",
                        pickupEta = if (pickupEta > 0.0) pickupEta else null
                    )

                    // A failed cell lookup still uploads without cell info; the upload's success
                    // emits the original location, and an upload failure fails the returned
                    // Single.
                    telephonyInfoService.getCellInformation()
                            .map {
                                toSend.cellInfo = it.filter { c -> c.isRegistered() }
                                toSend
                            }
                            .onErrorResumeNext { _: Throwable ->
                                Single.just(toSend)
                            }
                            .flatMap { sensorDataIt ->
                                driverOrderService.uploadSensorData(sensorDataIt)
                                    .toSingleDefault(location)
                            }
                }
            }
    }

    // Delegates directly to the location service's cache.
    override fun getLastCachedLocation() = locationService.getLastCachedLocation()

    // Fills a missing origin from the cached location, mutating the passed routeOptions, then
    // sends it with the account's user id and parses the raw JSON response into a
    // DirectionsResponse.
    override fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse> {
        val account = driverAccountStorage.readAccount()
        // The origin counts as missing when either coordinate is exactly 0f, so a point on the
        // equator or the prime meridian is also replaced.
        if (routeOptions.origLat == 0f || routeOptions.origLon == 0f) {
            // When no cached location exists, routeOptions keeps its zero coordinates.
            getLastCachedLocation()?.let {
                routeOptions.origLat = it.latitude.toFloat()
                routeOptions.origLon = it.longitude.toFloat()
            } ?: {
                getLastCachedLocation()?.let {
                    routeOptions.origLat = it.latitude.toFloat()
                    routeOptions.origLon = it.longitude.toFloat()
                }
            }
        }
        return driverOrderService.getRoute(routeOptions.toRouteDto().also {
            it.userId = account.userId
        })
            .map {
                DirectionsResponse.fromJson(it.response.toString())
            }
    }

    // Same origin handling as getRoute, but it sends a generated driver id instead of the
    // account's user id.
    override fun getRouteEquinox(routeOptions: RouteOptions): Single<DirectionsResponse> {
        val driverIdFallback =
            "no_id_${abs(Random(ServerTime.currentTimeSeconds()).nextInt())}"
        if (routeOptions.origLat == 0f || routeOptions.origLon == 0f) {
            getLastCachedLocation()?.let {
                routeOptions.origLat = it.latitude.toFloat()
                routeOptions.origLon = it.longitude.toFloat()
            } ?: {
                getLastCachedLocation()?.let {
                    routeOptions.origLat = it.latitude.toFloat()
                    routeOptions.origLon = it.longitude.toFloat()
                }
            }
        }
        // The driver id on the equinox DTO is always set to the generated value.
        return driverOrderService.getRouteEquinox(toRouteEquinoxDto(routeOptions).also { it.driverId = driverIdFallback })
            .map {
                DirectionsResponse.fromJson(it.response.toString())
            }
    }

    // Combines the pushed message stream, gated by the login flag, with core-disconnect and
    // device-disconnect observers. Each item becomes a PendingMessage stamped with server time,
    // and chat messages are converted to new-chat-message form. A non-fatal error ends the stream
    // after a single KeepAlive; errors for which shouldThrow is true are rethrown.
    override fun fetchPendingMessages(): Flowable<PendingMessage> {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId ?: return Flowable.error(MissingLoginDetailsException)
        // A missing identifier becomes blank, which replaces the device-disconnect observer with
        // Flowable.never, so only core disconnects are watched.
        val deviceIdentifier = account.identifier.orEmpty()
        return driverOrderService.fetchPendingMessages(userId.toInt())
            .filter { !loginInProgress.value!! }
            // also observe core and device disconnects
            .mergeWith(
                Flowable.mergeDelayError(
                    driverOrderService.observeCoreDisconnect(userId.toInt()),
                    if (deviceIdentifier.isBlank()) Flowable.never<JsonElement>()
                    else driverOrderService.observeDeviceDisconnect(userId.toInt(), deviceIdentifier)
                )
            )
            .map {
                // The timestamp is overwritten with local server time at receipt, whatever the
                // payload carried.
                it.toPendingMessage()
                    .also { m -> m.ts = ServerTime.currentTimeSeconds() }
            }
            .map { m -> if (m is ChatMessage) m.toDriverNewChatMessage() else m }
            .onErrorResumeNext { error : Throwable ->
                if (error.shouldThrow()) Flowable.error(error)
                else Flowable.just(KeepAlive)
            }
    }

    // Without a stored user id nothing is sent and the Completable completes.
    override fun stopListenForEvents(): Completable {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId
        if (userId != null)
            return driverOrderService.stopListenForEvents(userId.toInt())
        return Completable.complete()
    }

    // Polls for messages on an interval taken from the account. Ticks are skipped during login or
    // while the service reports a request in progress. switchMap cancels a still-running poll when
    // the next tick arrives. Each payload element becomes one PendingMessage.
    override fun fetchPendingMessagesSync(): Flowable<PendingMessage> {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId ?: return Flowable.error(MissingLoginDetailsException)
        // Stands in for a failed poll: status 1 with a single keepAlive action, so subscribers
        // receive a keep-alive instead of an error.
        val fallbackDto = FetchPendingMessageResponseDto(
            status = 1,
            payload = arrayOf(
                JsonObject().let {
                    it.addProperty("action", "keepAlive")
                    it
                }
            )
        )
        val dto = FetchPendingMessageDto(userId = userId)
        // pollInterval is used for both the initial delay and the period. For example, 5 gives the
        // first poll at 5 s and then every 5 s; with no value stored, it is every 3 s.
        return Flowable.interval(account.pollInterval?.toLong() ?: 3L, account.pollInterval?.toLong() ?: 3L, TimeUnit.SECONDS)
            .filter { !loginInProgress.value!! }
            .filter { !driverOrderService.getRequestInProgress().get() }
            .switchMap {
                // The same dto object is reused across polls, and its ts is set to the current
                // server time on each tick.
                driverOrderService.fetchPendingMessagesSync(
                    dto.also { it.ts = ServerTime.currentTimeSeconds() }
                )
                .toFlowable()
                .onErrorResumeNext { error : Throwable ->
                    if (error.shouldThrow()) Flowable.error(error)
                    else Flowable.just(fallbackDto)
                }
                .flatMap {
                    // A null payload yields an empty list, so that poll emits nothing.
                    val l  = ArrayList<JsonElement>()
                    it.payload?.let {
                        l.addAll(it)
                    }
                    // The distinct that follows lives inside switchMap, so it removes duplicates
                    // only within one poll's payload, not across polls.
                    Flowable.fromIterable(l)
                }
                .distinct()
                .map {
                    // Each item is stamped with the server time of conversion, like in
                    // fetchPendingMessages.
                    it.toPendingMessage()
                        .also { m -> m.ts = ServerTime.currentTimeSeconds() }
                }
            }
    }

    // Sends user id 0 when none is stored and wraps the response's orderToResume.
    override fun triggerResumeOrder(): Single<OrderToBeResumed> {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId ?: 0
        return driverOrderService.triggerResumeOrder(ResumeOrderDto(userId))
            .map { responseDto -> OrderToBeResumed(responseDto.orderToResume) }
    }

    // Forwards the request id and pickup time together with the user id, falling back to 0.
    override fun acceptOrder(requestId: Long, pickupTime: Int): Completable {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId ?: 0
        return driverOrderService.acceptOrder(AcceptOrderDto(requestId, pickupTime, userId))
    }

    // The reason string is passed through unchanged.
    override fun cancelOrder(requestId: Long, reason: String): Completable {
        val account = driverAccountStorage.readAccount()
        val userId = account.userId ?: 0
        return driverOrderService.cancelOrder(CancelOrderDto(requestId, reason, userId))
    }

    // First uploads a fresh location, swallowing any error as an "empty" placeholder, then waits
    // one second before sending the milestone. The location upload therefore finishes at least a
    // second before the milestone request starts.
    override fun sendOrderMilestone(requestId: Long, milestone: OrderMilestone): Single<OrderMilestoneResponse> {
        val account = driverAccountStorage.readAccount()
        // Read once when this method is called, not when the returned Single is subscribed.
        val userId = account.userId ?: 0L
        val latestLocation = sendLastKnownLocationUpdate(true)
            .onErrorResumeNext { _: Throwable -> Single.just(Location("empty")) }
            .delay(1, TimeUnit.SECONDS)
        return latestLocation.flatMap {
            driverOrderService.sendOrderMilestone(
                OrderMilestoneDto(
                    requestId = requestId,
                    milestoneReached = milestone.toString(),
                    driverId = userId
                )
            )
            .map { responseDto -> responseDto.toOrderMilestoneResponse() }
        }
    }

    // The final positional 0 is passed to OrderReviewDto as given.
    override fun reviewOrder(requestId: Long, rating: Int, comment: String): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.reviewOrder(
            OrderReviewDto(
                requestId = requestId,
                driverId = userId,
                rating = rating,
                text = comment,
                0
            )
        )
    }

    // The fare amount is forwarded as a Float without rounding.
    override fun updateTripFare(amount: Float): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.updateTripFare(
            TripFareDto(
                driverId = userId,
                fare = amount
            )
        )
    }

    // The final positional 1 is passed to TextMessageSendDto as given.
    override fun sendMessage(message: String): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.sendMessage(
            TextMessageSendDto(
                text = message,
                userId = userId,
                1
            )
        )
    }

    // The driver is both driverId and sender; the client id is the receiver, and the result is the
    // server-assigned messageId.
    override fun sendChatMessage(requestId: Long, transferId: Long?, clientId: Long, message: String): Single<Int> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.sendChatMessage(
                SendChatMessageRequestDto(
                    driverId = userId,
                    requestId = requestId,
                    transferId = transferId,
                    senderUserId = userId,
                    receiverUserId = clientId,
                    text = message
                )
            )
            .map { response -> response.messageId }
    }

    // The boolean is converted with AirportSubscribeMode.fromValue before sending.
    override fun subscribeToAirport(subscribe: Boolean): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.subscribeToAirport(SubscribeToAirportDto(AirportSubscribeMode.fromValue(subscribe), userId))
    }

    // Sends the event's value field as the event name.
    override fun logRequestEvent(requestId: Int, event: RequestEvent): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.logRequestEvent(
            LogRequestEventDto(
                driverId = userId,
                requestId = requestId,
                eventName = event.value
            )
        )
    }

    // Returns whatever nullable Int the service yields, without mapping.
    override fun proSessionStart(sessionId: Int): Single<Int?> {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.proSessionStart(
            ProSessionStartSendDto(
                driverId = userId,
                sessionId = sessionId
            )
        )
    }

    // Sends only the driver id.
    override fun proSessionPause(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.proSessionPause(
            ProSessionPauseDto(
                driverId = userId
            )
        )
    }

    // Sends only the driver id.
    override fun proSessionResume(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.proSessionResume(
            ProSessionResumeDto(
                driverId = userId
            )
        )
    }

    // Sends only the driver id.
    override fun proSessionStop(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.proSessionStop(
            ProSessionStopDto(
                driverId = userId
            )
        )
    }

    // Maps the stats response into the SessionStats model.
    override fun proSessionStats(): Single<SessionStats> {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.proSessionStats(
            ProSessionStatsSendDto(
                driverId = userId
            )
        )
        .map  { response -> response.toSessionStats() }
    }

    // The trip model and user id are converted into the upload DTO by toUploadEquinoxTripDto.
    override fun uploadEquinoxTrip(trip: EquinoxTripModel): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.uploadEquinoxTrip(
            toUploadEquinoxTripDto(
                model = trip,
                userId = userId
            )
        )
    }

    // Local storage is updated only after the server call completes successfully. A stored range
    // object has its current value set to the new range; otherwise a new OrderDistanceRangeDao is
    // created.
    override fun setOrderDistanceRange(range: Int): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        // This snapshot is taken when the method is called, and it is that object that is written
        // back on completion.
        val orderDistanceRange = driverAccountStorage.readAccount().orderDistanceRange
        return driverOrderService.setOrderDistanceRange(
            OrderSetDistanceRangeDto(
                distanceRangeValue = range,
                driverId = userId
            )
        )
        .doOnComplete {
            driverAccountStorage.updateAccount(
                setOrderDistanceRange = orderDistanceRange?.also {
                    it.current = range
                } ?: OrderDistanceRangeDao(range)
            )
        }
    }

    // The flag is static on RootInspectorService, so every later sensor upload from any instance
    // carries it.
    override fun setIsRooted(isRooted: Boolean) {
        RootInspectorService.isRooted = isRooted
    }

    // Sends a minimal sensor upload with only the user id, root flag and GPS-enabled state,
    // without location or cell info.
    override fun sendGpsState(enabled: Boolean): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        val sensorData = SensorDataDto(
            userId = userId,
            isRooted = RootInspectorService.isRooted,
            isGpsEnabled = enabled
        )
        return driverOrderService.uploadSensorData(sensorData)
    }

    // Non-fatal errors end the stream quietly with empty, unlike the message streams, which emit a
    // KeepAlive.
    override fun fetchNextOrderStart(): Flowable<NextOrderStart> {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.fetchNextOrderStart(userId.toInt())
            .map { response -> response.toNextOrderStart() }
            .onErrorResumeNext { error : Throwable ->
                if (error.shouldThrow()) Flowable.error(error)
                else Flowable.empty()
            }
    }

    // Passes the start and stop indices through unchanged and maps each returned DTO to a
    // ChatMessage.
    override fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>> {
        Timber.d("[fetchOrderChatHistory] startIdx: $startIdx stopIdx: $stopIdx")
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.fetchOrderChatHistory(
                OrderChatHistoryRequestDto(
                    driverId = userId,
                    requestId = requestId,
                    startIdx = startIdx,
                    stopIdx = stopIdx
                )
            )
            .map { response -> response.chatMessages.map { dto -> dto.toChatMessage() } }
    }

    // defer runs the storage write only after the server call succeeds, and at subscription time,
    // so a failed call leaves the stored flag unchanged.
    override fun setUpcomingOrdersEnabled(enabled: Boolean): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverOrderService.setUpcomingOrdersEnabled(
                OrderSetUpcomingEnabledDto(
                    enabled = enabled,
                    driverId = userId
                )
            )
            .andThen(
                Completable.defer {
                    driverAccountStorage.updateAccount(
                        setUpcomingOrdersEnabled = enabled
                    )
                    Completable.complete()
                }
            )
    }

    // Defaults to enabled when the account has never stored a value.
    override fun getUpcomingOrdersEnabled(): Boolean {
        return driverAccountStorage.readAccount().upcomingOrdersEnabled ?: true
    }

    // The address is converted to its DTO form and sent with the request id.
    override fun setRequestDestinationAddress(requestId: Long, address: Address): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.setRequestDestinationAddress(
            SetDestinationAddressDto(
                driverId = userId,
                requestId = requestId,
                addressDto = address.toAddressDto()
            )
        )
    }

    // The server receives only the values of selected categories, while storage keeps the full
    // list with each category's selection state, and only after the server call succeeds.
    override fun setServiceCategories(categories: List<DriverServiceCategory>): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverOrderService.setServiceCategories(
            SetDriverServiceCategoriesDto(
                categories = categories.filter { it.selected }.map { it.category.value },
                driverId = userId
            )
        )
        .andThen(
            Completable.defer {
                driverAccountStorage.updateAccount(
                    setServiceCategories = categories.map { c -> c.toDriverServiceCategoryDao() }
                )
                Completable.complete()
            }
        )
    }

    // Returns null when nothing is stored, so callers can tell "never set" apart from an empty
    // list.
    override fun getServiceCategories(): List<DriverServiceCategory>? {
        val categories = driverAccountStorage.readAccount().serviceCategories
        return if (categories != null) categories.map { it.toDriverServiceCategory() } else null
    }
}
