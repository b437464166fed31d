/*
 * MQTT-style contract in which connect, disconnect and listen take a user name, but subscribe,
 * unsubscribe and publish take only a topic and a QoS. listen emits JsonElement payloads for the
 * caller to read.
 */
package eu.velromex.library.network.service

import com.google.gson.JsonElement
import com.hivemq.client.mqtt.datatypes.MqttQos
import io.reactivex.Completable
import io.reactivex.Flowable

interface AdvertiseService {
    fun connect(username: String): Completable

    fun disconnect(username: String): Completable

    fun subscribe(topic: String, qos: MqttQos): Completable

    fun listen(username: String, topic: String): Flowable<JsonElement>

    fun unsubscribe(topic: String): Completable

    fun publish(topic: String, message: String, qos: MqttQos = MqttQos.AT_MOST_ONCE): Completable
}
