/*
 * Contract for an MQTT connection per user name. It can open and close the connection, stream a
 * topic's messages as strings, take a topic's first message, publish with a chosen QoS, and clear
 * a retained message. It can also send a request under an action name that may wait for a single
 * string reply. The request call comes in a String form and a BaseDto form that share the same
 * defaults, including retry on and timeout 0.
 */
package eu.velromex.library.network.mqtt

import com.hivemq.client.mqtt.datatypes.MqttQos
import eu.velromex.library.network.dto.BaseDto
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * MQTT transport keyed by user name. A timeout of 0 means [eu.velromex.library.di.VelroMexConfig.readTimeout].
 */
interface MqttService {

    fun connect(userName: String): Completable

    fun disconnect(userName: String): Completable

    fun listen(userName: String, topic: String, unsubscribeTopicOnTerminate: Boolean = true): Flowable<String>

    fun listenFirst(userName: String, topic: String): Single<String>

    fun sendSyncRequest(
        userName: String,
        action: String,
        message: String,
        listenForResponse: Boolean = true,
        timeout: Long = 0,
        retry: Boolean = true
    ): Single<String>

    fun sendSyncRequest(
        userName: String,
        action: String,
        request: BaseDto,
        listenForResponse: Boolean = true,
        timeout: Long = 0,
        retry: Boolean = true
    ): Single<String>

    fun publish(userName: String, topic: String, message: String, qos: MqttQos = MqttQos.AT_MOST_ONCE): Completable

    fun clearRetainMessage(userName: String, topic: String, overrideTimeout: Long = 0, retry: Boolean = true): Completable
}
