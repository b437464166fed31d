/*
 * Bridges the advertise messaging service to the rest of the app. Connection, subscription and
 * publish calls pass straight through to AdvertiseService. Incoming messages become PendingMessage
 * objects stamped with server time. The GPS feed pairs each location with cell information,
 * publishes it to a topic as Gson JSON and then emits it to the caller.
 */
package eu.velromex.library.repository.repos

import android.location.Location

import com.google.gson.Gson
import com.hivemq.client.mqtt.datatypes.MqttQos

import eu.velromex.library.network.dto.advertise.ConnectedDto
import eu.velromex.library.network.dto.advertise.PageReloadedDto
import eu.velromex.library.network.service.AdvertiseService
import eu.velromex.library.repository.model.advertise.PageReload
import eu.velromex.library.repository.model.advertise.PositionUpdate
import eu.velromex.library.repository.model.advertise.toPositionUpdateDto
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.telephony.Coordinates
import eu.velromex.library.system.telephony.TelephonyInfoService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class AdvertiseRepositoryImplementation(
    private val advertiseService: AdvertiseService,
    private val locationService: LocationService,
    private val telephonyInfoService: TelephonyInfoService
) : AdvertiseRepository {


    override fun connect(username: String) = advertiseService.connect(username)

    override fun disconnect(username: String) = advertiseService.disconnect(username)

    override fun subscribe(topic: String, qos: MqttQos) = advertiseService.subscribe(topic, qos)

    override fun listen(username: String, topic: String): Flowable<PendingMessage> =
        advertiseService.listen(username, topic).map {
            // Overwrites whatever ts toPendingMessage produced with the server time at the moment
            // each message is mapped.
            it.toPendingMessage().apply {
                ts = ServerTime.currentTimeSeconds()
            }
        }

    override fun unsubscribe(topic: String) = advertiseService.unsubscribe(topic)

    override fun sendConnected(topic: String) =
        advertiseService.publish(topic, Gson().toJson(ConnectedDto))


    /**
     * flatMap merges the inner streams, so several locations can be processed at once. Their
     * updates may arrive out of location order.
     */
    override fun startListenForGpsFeed(topic: String): Flowable<PositionUpdate> =
        getLocationUpdates().flatMap { location ->
            val positionUpdate = telephonyInfoService.getCellInformation().map { cellInfo ->
                PositionUpdate(
                    coordinates = Coordinates(location.latitude, location.longitude),
                    cellInfo = cellInfo
                )
            }.flatMap { positionUpdate ->
                val json = Gson().toJson(positionUpdate.toPositionUpdateDto())
                // toSingleDefault emits positionUpdate only after the publish finishes. Because
                // errors are turned into completion below, a failed upload neither ends the feed
                // nor suppresses the update.
                advertiseService.publish(topic, json)
                    //drop upload errors
                    .onErrorResumeNext {
                        Completable.complete()
                    }.toSingleDefault(positionUpdate)
            }
            positionUpdate.toFlowable()
        }

    override fun sendPageReloaded(
        topic: String,
        oldPageReload: PageReload,
        newPageReload: PageReload
    ) = advertiseService.publish(
        topic,
        Gson().toJson(
            PageReloadedDto(
                oldAdId = oldPageReload.adId,
                oldStartTs = oldPageReload.startTs,
                oldEndTs = oldPageReload.endTs,
                newAdId = newPageReload.adId,
                newStartTs = newPageReload.startTs,
                newEndTs = newPageReload.endTs,
            )
        )
    )

    /**
     * concat subscribes to live updates only after the last-known-location source completes, so a
     * cached fix, if any, comes first. Live updates are subscribed on the Android main thread, and
     * 1f and 3000L are passed unchanged to LocationService.
     */
    private fun getLocationUpdates(): Flowable<Location> {
        return Flowable.concat(
            locationService.getLastKnownLocation().toFlowable(),
            locationService.getLocationUpdates(1f, 3000L).subscribeOn(AndroidSchedulers.mainThread())
        )
    }
}
