package eu.velromex.library.network.service

import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.hivemq.client.mqtt.datatypes.MqttQos

import eu.velromex.library.network.mqtt.MqttService

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

// Connect, disconnect, listen and publish reach the MQTT service (publish as the user last connected);
// subscribe and unsubscribe complete immediately, as listen subscribes itself.
class AdvertiseServiceImplementation (private val mqttService: MqttService): AdvertiseService
{
  private lateinit var username: String

  override fun connect(username: String): Completable {
    this.username = username
    return mqttService.connect(username)
  }

  override fun disconnect(username: String): Completable = mqttService.disconnect(username)

  override fun subscribe(topic: String, qos: MqttQos): Completable = Completable.complete()

  // Each message is parsed as JSON. A malformed payload is skipped, and the stream goes on
  // with the messages that follow it.
  override fun listen(username: String, topic: String): Flowable<JsonElement> =
     mqttService.listen(username, topic).flatMapMaybe { message ->
       try { Maybe.just(JsonParser.parseString(message)) } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
     }

  override fun unsubscribe(topic: String): Completable = Completable.complete()

  override fun publish(topic: String, message: String, qos: MqttQos): Completable =
    Completable.defer { mqttService.publish(username, topic, message, qos) }
}
