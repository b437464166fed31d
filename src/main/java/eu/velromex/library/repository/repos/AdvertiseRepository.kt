/*
 * Contract for an MQTT messaging repository. It covers connecting and disconnecting a user and
 * subscribing to topics at a quality-of-service level. Messages and GPS position updates arrive as
 * streams. Operations that send or change state return Completable, reporting only success or
 * failure.
 */
package eu.velromex.library.repository.repos

import com.hivemq.client.mqtt.datatypes.MqttQos
import eu.velromex.library.repository.model.advertise.PageReload
import eu.velromex.library.repository.model.advertise.PositionUpdate
import eu.velromex.library.repository.model.order.PendingMessage
import io.reactivex.Completable
import io.reactivex.Flowable

interface AdvertiseRepository {

    fun connect(username: String): Completable

    fun disconnect(username: String): Completable

    fun subscribe(topic: String, qos: MqttQos): Completable

    /**
     * Emits PendingMessage values, which include subclasses such as KeepAlive and WinnerDriver.
     */
    fun listen(username: String, topic: String): Flowable<PendingMessage>

    fun unsubscribe(topic: String): Completable

    fun sendConnected(topic: String): Completable

    fun startListenForGpsFeed(topic: String): Flowable<PositionUpdate>

    fun sendPageReloaded(topic: String, oldPageReload: PageReload, newPageReload: PageReload): Completable
}

