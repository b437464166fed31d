/*
 * Wraps a HiveMQ MQTT 3 Rx client built with TLS, simple auth and a last-will message on
 * "<userName>/req/connectionLost". The connected and disconnected listeners keep the connection
 * flags up to date, announce a re-established connection and ask for a reconnect. One global
 * subscription feeds every incoming publish into a companion subject that all instances share.
 * listen, listenFirst and requestSync first subscribe to a topic and then filter that subject.
 * connect uses the shared connectInProgress subject so that connect attempts run one at a time,
 * and it restarts the global listener when it finishes.
 */
package eu.velromex.library.network.mqtt

import com.hivemq.client.mqtt.MqttClientState
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.exceptions.MqttClientStateException
import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import com.hivemq.client.mqtt.mqtt3.Mqtt3RxClient
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAckReturnCode
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3PublishResult
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAckReturnCode

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.exceptions.MqttClientDisconnectedException
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ServerTime

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * userName is used as the login name and as the topic prefix; when it parses as an Int, it is also
 * used as the user id in JSON payloads.
 */
class MqttClientHive(val velroMexConfig: VelroMexConfig, val userName: String, val pass: String) {
  /**
   * Set by the two listeners and cleared in disconnect; isConnected() reads it.
   */
  private var isConnected: Boolean = false
  /**
   * Starts true, so the first successful connect of a numeric user also publishes
   * connectionReestablished.
   */
  private var isDisconnected: Boolean = true
  /**
   * Holds at most one subscription, to the global publish stream, because startListenAllMessages
   * clears it before adding a new one.
   */
  private val compositeDisposable = CompositeDisposable()
  private var mqtt3RxClient: Mqtt3RxClient

  init {
    // Last will payload is only filled when the user name is a numeric user id
    val willPayload = userName.toIntOrNull()?.let { userId ->
      """{"userId":$userId,"action":"connectionLost","reason":"lwt","ts":${ServerTime.currentTimeSeconds()}}""".toByteArray()
    } ?: "".toByteArray()

    // Each instance gets a random client identifier, so two instances never share a broker
    // session.
    mqtt3RxClient = Mqtt3Client.builder()
        .identifier(UUID.randomUUID().toString())
        .serverHost(velroMexConfig.serverAddress)
        .serverPort(velroMexConfig.mqttPort)
        .sslWithDefaultConfig()
        .simpleAuth()
        .username(userName)
        .password(pass.toByteArray())
        .applySimpleAuth()
        .willPublish()
        .topic("$userName/req/connectionLost")
        .qos(MqttQos.AT_MOST_ONCE)
        .payload(willPayload)
        .retain(false)
        .applyWillPublish()
        .addConnectedListener {
          Logger.d("MQTT: Connected with config: ${it.clientConfig.serverHost}:${it.clientConfig.serverPort}")
          isConnected = true
          // Example: after a server-side drop, user "42" publishes to
          // "42/req/connectionReestablished" on reconnect; user "alice" publishes nothing.
          if (isDisconnected) {
            isDisconnected = false
            userName.toIntOrNull()?.let { userId ->
              publish("$userId/req/connectionReestablished", """{"userId":$userId,"action":"connectionReestablished","ts":${ServerTime.currentTimeSeconds()}}""")
                  .subscribe({}, {})
            }
          }
        }
        .addDisconnectedListener {
          Logger.d("MQTT: ${this.hashCode()} Disconnected with cause: ${it.cause}; source: ${it.source}")
          isConnected = false
          // A disconnect the user asked for leaves this false, so the next connect is not
          // announced as re-established.
          isDisconnected = it.source != MqttDisconnectSource.USER
          // The subject lives in the companion object, so every instance's disconnect causes are
          // emitted on the same stream.
          connectionLostSubject.onNext(it.cause)
          // Reconnects only when the disconnect was not user-initiated and the client is not
          // already connecting; the 2-second delay applies to that reconnect.
          it.reconnector
              .reconnect(it.source != MqttDisconnectSource.USER && it.clientConfig.state != MqttClientState.CONNECTING)
              .delay(2, TimeUnit.SECONDS)
        }
        .buildRx()
    // Listening starts before any connect, so the first messages after connecting reach
    // messageArrivedSubject.
    startListenAllMessages()
    // Resets the shared flag, which also releases any connect that is waiting on it.
    connectInProgress.onNext(false)
  }

  companion object {
    /**
     * The BehaviorSubject replays its latest value to connect(); toSerialized lets several threads
     * call onNext.
     */
    val connectInProgress: Subject<Boolean> = BehaviorSubject.createDefault<Boolean>(false).toSerialized()
    val inProgress: AtomicBoolean = AtomicBoolean(false)
    private val connectionLostSubject: PublishSubject<Throwable> = PublishSubject.create<Throwable>()
    private val messageArrivedSubject: PublishSubject<Pair<String, String>> = PublishSubject.create<Pair<String, String>>()
  }

  private fun startListenAllMessages() {
    compositeDisposable.clear()
    compositeDisposable.add(mqtt3RxClient.publishes(MqttGlobalPublishFilter.ALL).toObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({
          val mqttMessage = String(it.payloadAsBytes)
          val isRetain = it.isRetain
          Logger.d("Received: server:${mqtt3RxClient.config.serverAddress}; on topic: ${it.topic}; retains: $isRetain; message: $mqttMessage")
          // Blank payloads are dropped; this includes the empty retained messages this method
          // publishes itself, so clearing a topic does not loop.
          if (mqttMessage.isNotBlank()) {
            messageArrivedSubject.onNext(Pair(it.topic.toString(), mqttMessage))
            // Clear retained and event messages by publishing an empty retained payload
            if (isRetain || (it.topic.toString().contains("/evt/") && !it.topic.toString().contains("0000000000/evt/"))) {
              publish(it.topic.toString(), "", retained = true)
                  .subscribe({}, {})
            }
          }
        }, {
          Logger.e(it)
          // After an error the stream is logged and rebuilt; the clear at the start of the method
          // disposes the failed subscription.
          startListenAllMessages()
        }))
  }

  private fun stopListenMessages() {
    compositeDisposable.clear()
  }

  fun isConnected() = isConnected

  fun connect(): Completable {
    // Proceeds as soon as the latest value is false; otherwise waits until another connect's
    // doFinally emits false.
    return connectInProgress.filter { !it }
        .firstOrError()
        .flatMapCompletable {
          inProgress.set(true)
          connectInProgress.onNext(true)
          // Still marks the connect as in progress, so the doFinally reset runs even when the
          // client is already connected.
          if (isConnected()) return@flatMapCompletable Completable.complete()

          // Uses a clean session with a 20-second keep-alive, so the broker keeps no earlier
          // subscriptions and callers must subscribe again after connecting.
          return@flatMapCompletable mqtt3RxClient.connectWith().cleanSession(true)
              .keepAlive(20)
              .applyConnect()
              .subscribeOn(Schedulers.io())
              .doOnSubscribe {
                Logger.d("Connecting: ${hashCode()} Trying to connect...")
              }
              .doOnSuccess { Logger.d("Connected: ${hashCode()} ${it.returnCode == Mqtt3ConnAckReturnCode.SUCCESS}") }
              .doOnError { Logger.d("Connected NOT: ${hashCode()} error=${it.message}") }
              .map { it.returnCode == Mqtt3ConnAckReturnCode.SUCCESS }
              .onErrorResumeNext {
                // A state exception while isConnected is true counts as success; every other error
                // disconnects but keeps the listener, then rethrows the error.
                when (it) {
                  is MqttClientStateException -> if (isConnected) Single.just(true) else disconnect(userName, false).andThen(Single.error(it))
                  else -> {
                    disconnect(userName, false).andThen(Single.error(it))
                  }
                }
              }
              .flatMapCompletable {
                // A CONNACK other than SUCCESS becomes MqttClientDisconnectedException.
                if (it) Completable.complete()
                else Completable.error(MqttClientDisconnectedException)
              }
        }
        .doFinally {
          // doFinally runs on completion, error and dispose, so the flags are always reset and the
          // listener always restarted.
          inProgress.set(false)
          connectInProgress.onNext(false)
          startListenAllMessages()
        }
  }

  /**
   * username only appears in the log lines; disconnect errors are swallowed, so the Completable
   * always completes.
   */
  fun disconnect(username: String, stopListenMessages: Boolean = true): Completable {
    return mqtt3RxClient.disconnect()
        .subscribeOn(Schedulers.io())
        .onErrorResumeNext {
          Completable.complete()
        }
        .doOnSubscribe {
          // connect passes false here so that the global publish listener stays alive.
          if (stopListenMessages) this.stopListenMessages()
          Logger.d("Disconnecting MQTT client: $username; hash: ${hashCode()}")
        }
        .doFinally {
          Logger.d("MQTT client disconnected: $username; hash: ${hashCode()}")
          this.isConnected = false
        }
  }

  /**
   * The result is true only if no SUBACK return code is FAILURE; an error is raised after
   * connectTimeout milliseconds.
   */
  fun subscribe(topic: String, qos: MqttQos = MqttQos.AT_MOST_ONCE): Single<Boolean> {
    return mqtt3RxClient.subscribeWith()
        .topicFilter(topic)
        .qos(qos)
        .applySubscribe()
        .timeout(velroMexConfig.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .doOnSuccess { Logger.d("Subscribed: success; topic=$topic") }
        .doOnError { Logger.e("Subscribed: topic=$topic; error=${it.message}") }
        .map {
          !it.returnCodes.contains(Mqtt3SubAckReturnCode.FAILURE)
        }
  }

  /**
   * Any error, including the timeout, is replaced by completion.
   */
  fun unsubscribe(topic: String): Completable {
    return mqtt3RxClient.unsubscribeWith()
        .topicFilter(topic)
        .applyUnsubscribe()
        .timeout(velroMexConfig.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        .onErrorResumeNext {
          Completable.complete()
        }
        .subscribeOn(Schedulers.io())
        .doOnComplete {
          Logger.d("Unsubscribed success from topic: $topic")
        }
        .doOnError {
          Logger.d("Unsubscribed with error from topic: $topic; error: $it")
        }
  }

  /**
   * The Flowable wraps a single publish, and firstOrError takes its one result.
   */
  fun publish(topic: String, msg: String, qos: MqttQos = MqttQos.AT_MOST_ONCE, retained: Boolean = false): Single<Mqtt3PublishResult> {
    return mqtt3RxClient.publish(Flowable.just(Mqtt3Publish.builder()
        .topic(topic)
        .payload(msg.toByteArray())
        .qos(qos)
        .retain(retained)
        .build()))
        .timeout(velroMexConfig.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        .firstOrError()
        .subscribeOn(Schedulers.io())
        .doOnSuccess { Logger.d("Published: server:${mqtt3RxClient.config.serverHost}; topic=$topic; msg=$msg") }
        .doOnError { Logger.e("Published: server:${mqtt3RxClient.config.serverHost}; topic=$topic; error=$it") }
  }

  /**
   * Only a trailing "/#" is treated as a wildcard: "a/b/#" matches "a/b/c" and "a/b/c/d" but not
   * "a/bc"; other filters need an exact topic match. Any error becomes one empty string, and the
   * Flowable then completes.
   */
  fun listen(topic: String, qos: MqttQos = MqttQos.AT_MOST_ONCE, unsubscribeTopicOnTerminate: Boolean = true): Flowable<String> {
    return subscribe(topic, qos)
        .flatMapObservable { messageArrivedSubject.filter { if (topic.endsWith("/#")) it.first.startsWith(topic.replace("/#", "") + "/") else it.first == topic }.map { it.second } }
        .toFlowable(BackpressureStrategy.LATEST)
        .onErrorResumeNext { _: Throwable -> Flowable.just("") }
        .doFinally {
          // Runs on completion, error and cancel, so the broker subscription ends together with
          // the stream unless the caller opts out.
          if (unsubscribeTopicOnTerminate) unsubscribe(topic).subscribe()
        }
        .subscribeOn(Schedulers.io())
  }

  /**
   * Matches the exact topic only, waits at most timeout milliseconds (readTimeout by default),
   * then unsubscribes and emits the first payload.
   */
  fun listenFirst(topic: String, qos: MqttQos = MqttQos.AT_MOST_ONCE, timeout: Long = velroMexConfig.readTimeout.toLong()): Single<String> {
    return subscribe(topic, qos)
        .flatMap {
          messageArrivedSubject
              .filter { it.first == topic }
              .timeout(timeout, TimeUnit.MILLISECONDS)
              .map { it.second }
              .firstOrError()
        }
        .flatMap {
          unsubscribe(topic).toSingleDefault(it)
        }
        .subscribeOn(Schedulers.io())
  }

  /**
   * The receive topic is subscribed before the request is sent. The request is published in
   * doOnSubscribe of the response wait, so the filter is attached before a reply can arrive. When
   * overrideTimeout is 0, readTimeout is used. makeThisTopicEmpty only sets the retained flag, and
   * publish errors are ignored.
   */
  fun requestSync(topicSend: String, topicReceive: String, message: String, listenForResponse: Boolean, overrideTimeout: Long = 0, makeThisTopicEmpty: Boolean = false): Single<String> {
    return (if (listenForResponse) subscribe(topicReceive) else Single.just(true))
        .subscribeOn(Schedulers.io())
        .flatMap {
          val messageResponse: Single<String> = if (listenForResponse)
            messageArrivedSubject.filter { it.first == topicReceive }
                .timeout(if (overrideTimeout > 0) overrideTimeout else velroMexConfig.readTimeout.toLong(), TimeUnit.MILLISECONDS)
                .map { it.second }
                .firstOrError()
          else
            Single.just("")

          messageResponse
              .doOnSubscribe {
                publish(topicSend, message, retained = makeThisTopicEmpty).subscribe({}, {})
              }
        }
        .onErrorResumeNext {
          // On error, the receive topic is unsubscribed first, then the original error is passed
          // on.
          if (listenForResponse) unsubscribe(topicReceive).andThen(Single.defer { Single.error(it) }) else Single.defer { Single.error(it) }
        }
        .flatMap {
          // On success, the receive topic is unsubscribed and the reply is passed through; when no
          // response was awaited, the empty string is returned.
          if (listenForResponse) unsubscribe(topicReceive).toSingleDefault(it) else Single.just(it)
        }
  }
}
