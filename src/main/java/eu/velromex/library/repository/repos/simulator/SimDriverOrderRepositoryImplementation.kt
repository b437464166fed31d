package eu.velromex.library.repository.repos.simulator

import android.location.Location

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import eu.velromex.library.network.dto.keepalive.FetchPendingMessageDto
import eu.velromex.library.network.dto.keepalive.FetchPendingMessageResponseDto
import eu.velromex.library.network.dto.keepalive.GpsDto
import eu.velromex.library.network.dto.keepalive.SensorDataDto
import eu.velromex.library.network.dto.keepalive.SpeedDto
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.repository.repos.DriverOrderRepositoryImplementation
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.rootinspector.RootInspectorService
import eu.velromex.library.system.telephony.CellInformation
import eu.velromex.library.system.telephony.TelephonyInfoService
import eu.velromex.library.utils.ServerTime
import eu.velromex.library.utils.SystemUtils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import kotlin.ranges.IntRange

import timber.log.Timber

import java.util.concurrent.TimeUnit

/**
 * Simulator Driver Order Repository Implementation.
 *
 * @constructor
 *
 * @param driverOrderService Driver order service.
 * @param driverAccountStorage Driver account shared preferences storage.
 * @param locationService Location service.
 * @param telephonyInfoService Telephony info (i.a. cell info) service.
 * @param rootInspectorService Root inspector service.
 */
class SimDriverOrderRepositoryImplementation(
    private val driverOrderService: DriverOrderService,
    private val driverAccountStorage: DriverAccountStorage,
    private val locationService: LocationService,
    private val telephonyInfoService: TelephonyInfoService,
    private val rootInspectorService: RootInspectorService
) : SimDriverOrderRepository, DriverOrderRepositoryImplementation(
    driverOrderService,
    driverAccountStorage,
    locationService,
    telephonyInfoService,
    rootInspectorService
) {

    /**
     * Every tick starts its own one-shot fetch, and flatMap lets a slow fetch overlap the next
     * tick's.
     */
    override fun fetchPendingMessagesCustom(emissionInterval: IntRange): Flowable<PendingMessage> {
        return getFetchPendingMessagesUpdates(emissionInterval)
            .flatMap {
                fetchPendingMessagesOneTime()
            }
    }

    /**
     * Starts with a value, so the value!! reads in the filters never see null.
     */
    override var loginInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Fetch pending messages once (implementation version).
     *
     * @return Flowable of pending messages.
     */
    override fun fetchPendingMessagesOneTime(): Flowable<PendingMessage> {
        // Without a stored user ID nothing is requested; subscribers get
        // MissingLoginDetailsException.
        return driverAccountStorage.readAccount().userId?.let { userId ->
            val fetchPendingMessagesFallback = FetchPendingMessageResponseDto(
                num = 1,
                payload = arrayOf(JsonObject().apply {
                    addProperty(
                        "action",
                        "keepAlive"
                    )
                }))
            driverOrderService.fetchPendingMessagesSync(
                FetchPendingMessageDto(userId = userId).apply { ts = ServerTime.currentTimeSeconds() }
            )
                .toFlowable()
                .filter { !loginInProgress.value!! }
                .onErrorResumeNext { throwable: Throwable ->
                    // Errors that shouldn't be thrown fall back to a keep-alive message
                    if (throwable.shouldThrow()) {
                        Flowable.error(throwable)
                    } else {
                        Flowable.just(fetchPendingMessagesFallback)
                    }
                }
                .flatMap { response ->
                    val nonNullPayloads = mutableListOf<JsonElement>().apply {
                        // A null payload gives an empty list, so such a response emits no
                        // messages.
                        response.payload?.let { this.addAll(it) }
                    }
                    // Drops payloads repeated within one response, compared by JsonElement
                    // equality; repeats across separate fetches still pass.
                    Flowable.fromIterable(nonNullPayloads).distinct()
                }
                .map {
                    // The timestamp records when the message reached this repository.
                    it.toPendingMessage()
                    // Set the received timestamp to the current server time
                    .apply { ts = ServerTime.currentTimeSeconds() }
                }
        } ?: Flowable.error(MissingLoginDetailsException)
    }

    /**
     * Get fetch pending messages updates.
     *
     * @param emissionInterval Emission interval, in seconds.
     * @return Flowable of ticks.
     */
    private fun getFetchPendingMessagesUpdates(emissionInterval: IntRange): Flowable<Int> {
        // Emits one tick after a random delay drawn from the inclusive range, then resubscribes,
        // so every tick picks a new delay; for 5..10 each gap is 5 to 10 seconds. An empty range
        // makes random() throw.
        return Flowable.just(1)
            .concatMap {
                Flowable.just(it)
                    .delay(emissionInterval.random().toLong(), TimeUnit.SECONDS)
            }
            .onBackpressureLatest()
            .repeat()
            .doOnComplete {
                Timber.d("Repo done!")
            }
    }


    /**
     * Get mocked location updates.
     *
     * @param locations Locations to emit.
     * @param emissionInterval Emission interval, in seconds.
     * @return Flowable location (the "network" provider).
     */
    private fun getMockedLocationUpdates(
        locations: List<Location>,
        emissionInterval: IntRange): Flowable<Location> {
        // Cycles through the locations in order, repeating the list without end.
        return Flowable.fromIterable(locations)
            .concatMap {
                // The location is randomised when its turn comes, before the delay, and differs on
                // every cycle of the list.
                Flowable.just(randomiseLocation(it))
                    .delay(emissionInterval.random().toLong(), TimeUnit.SECONDS)
            }
            .onBackpressureLatest()
            .repeat()
            .doOnComplete {
                Timber.d("Repo done!")
            }
    }

    private fun randomiseLocation(location: Location): Location {
        // Offset of -0.0009 to +0.0009 degrees in steps of 0.0001; for example 7 gives 0.0007
        // degrees, about 78 m of latitude.
        val difference = { (-9..9).random().toFloat() / 10000 }
        // Only latitude and longitude are copied, so speed, accuracy and bearing keep the defaults
        // of a new Location.
        return Location("network").apply {
            latitude = location.latitude + difference()
            longitude = location.longitude + difference()
        }
    }

    /**
     * Last known location.
     */
    private var lastKnownLocation: Location? = null

    /**
     * Send mocked location updates.
     *
     * @param locations Locations to emit.
     * @param emissionInterval Emission interval, in seconds.
     * @return Flowable of GPS coordinates.
     */
    override fun sendMockedLocationUpdates(
        locations: List<Location>,
        emissionInterval: IntRange): Flowable<Location> {
        // Without a stored user ID no location is emitted; subscribers get
        // MissingLoginDetailsException.
        return driverAccountStorage.readAccount().userId?.let { userId ->
            getMockedLocationUpdates(locations, emissionInterval)
                .map {
                    // Kept as the last known location; the location itself travels with its
                    // DTO to the upload.
                    lastKnownLocation = it
                    it to SensorDataDto(
                        gps = arrayListOf(
                            GpsDto(
                                it.latitude,
                                it.longitude,
                                isMockLocation = SystemUtils.isMockLocation(it)
                            )
                        ),
                        speed = arrayListOf(
                            SpeedDto(
                                speed = it.speed * 3.6f // m/s -> km/h
                            )
                        ),
                        accuracy = it.accuracy,
                        heading = it.bearing,
                        userId = userId
                    )
                }
                // Don't upload the sensors' data while a login is in progress
                .filter { !loginInProgress.value!! }
                .flatMap { (location, dto) ->
                    /**
                     * Add cell info.
                     */
                    telephonyInfoService
                        .getCellInformation()
                        .map { cellInfos ->
                            // Copy all registered cell info's
                            val registeredCellInfos = arrayListOf<CellInformation>()
                            // Only registered cells are sent; if the cell lookup fails, the DTO
                            // goes on without cell info.
                            cellInfos.forEach {
                                if (it.isRegistered)
                                    registeredCellInfos.add(it)
                            }
                            dto.cellInfo = registeredCellInfos
                            location to dto
                        }// Pass the updated DTO downstream
                        .onErrorResumeNext { _: Throwable ->
                            Single.just(location to dto)
                        }// Get around the error situation
                        .toFlowable()
                }
                .flatMap { (location, dto) ->
                    /**
                     * Upload the data & return mocked location.
                     */
                    driverOrderService
                        .uploadSensorData(dto)
                        .onErrorResumeNext {
                            // A failed upload is ignored and the location is still emitted
                            // downstream.
                            Completable.complete()
                        }// Get around the error situation
                        .toSingleDefault(location)// Pass on the mocked location downstream
                        .toFlowable()
                }
        } ?: Flowable.error(MissingLoginDetailsException)
    }
}
