/*
 * Exposes MQTT connect, listen, publish and request/response calls keyed by user name, each backed
 * by one MqttClientHive cached per stripped user name in a map shared by every instance. Each call
 * turns the name into credentials, fetches or creates the client under a lock on that map, and
 * connects it before use if needed. Request calls build req and res topics from the name and wrap
 * the work in Single.defer, so each retry repeats the connect. For names starting with no_id_, the
 * cached client is disconnected and dropped once the call ends. Every retry loop pairs errors with
 * a bounded range and waits three seconds between tries.
 */
package eu.velromex.library.network.mqtt

import com.google.gson.Gson
import com.hivemq.client.mqtt.datatypes.MqttQos
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.exceptions.MqttClientDisconnectedException
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.toMD5
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class MqttServiceImplementation(velroMexConfig: VelroMexConfig) :
    MqttService {

    val velroMexConfig = velroMexConfig

    /**
     * The cache key is the stripped name, so a name and the same name with + or # removed share
     * one client.
     */
    private fun getMqttClient(userName: String): MqttClientHive {
        val (user, pass) = getUserCredentials(userName)
        return getMqttClient(velroMexConfig, user, pass)
    }

    companion object {
        /**
         * Shared by all instances of the class and only touched while holding its own monitor.
         */
        private var mqttClientsList = mutableMapOf<String, MqttClientHive>()
        fun getMqttClient(
            velroMexConfig: VelroMexConfig,
            userName: String,
            pass: String
        ): MqttClientHive {

            // getOrPut runs under the lock, so concurrent callers for one user get the same
            // client, and the log line appears only on creation.
            return synchronized(mqttClientsList) {
                mqttClientsList.getOrPut(userName) {
                    MqttClientHive(
                        velroMexConfig,
                        userName,
                        pass
                    ).also { Logger.d("Created MQTT client: $userName") }
                }
            }
        }
    }


    override fun connect(userName: String): Completable {
        val mqttClient = getMqttClient(userName)
        return if (mqttClient.isConnected()) {
            Completable.complete()
        } else {
            mqttClient.connect()
        }
    }

    override fun disconnect(userName: String): Completable {
        val user = getUserCredentials(userName).first
        // Removal happens under the lock, while disconnect runs outside it; an unknown user
        // completes at once.
        return synchronized(mqttClientsList) { mqttClientsList.remove(user) }?.disconnect(userName) ?: Completable.complete()
    }

    override fun listen(
        userName: String,
        topic: String,
        unsubscribeTopicOnTerminate: Boolean
    ): Flowable<String> {
        val mqttClient = getMqttClient(userName)
        if (!mqttClient.isConnected()) {
            // Errors are zipped with 0..10000, and only the error paired with 10000 is rethrown,
            // so there are up to 10000 reconnects three seconds apart, about 8.3 hours.
            return connect(userName).retryWhen { it.zipWith(Flowable.range(0, 10 * 1000 + 1)) { error, attempt -> if (attempt == 10 * 1000) throw error else attempt }.delay(3, TimeUnit.SECONDS) }
                .andThen(
                    mqttClient.listen(topic, unsubscribeTopicOnTerminate = unsubscribeTopicOnTerminate)
                )
        } else
            return mqttClient.listen(topic, unsubscribeTopicOnTerminate = unsubscribeTopicOnTerminate)
    }

    override fun listenFirst(userName: String, topic: String): Single<String> {
        val mqttClient = getMqttClient(userName)
        if (!mqttClient.isConnected()) {
            // Same scheme with 0..10: ten reconnects, about 30 seconds, before the error passes
            // through.
            return connect(userName).retryWhen { it.zipWith(Flowable.range(0, 10 + 1)) { error, attempt -> if (attempt == 10) throw error else attempt }.delay(3, TimeUnit.SECONDS) }
                .andThen(
                    mqttClient.listenFirst(topic)
                )
        } else
            return mqttClient.listenFirst(topic)
    }

    override fun sendSyncRequest(
        userName: String,
        action: String,
        message: String,
        listenForResponse: Boolean,
        overrideTimeout: Long,
        retry: Boolean
    ): Single<String> {
        // Only + is stripped here, while getUserCredentials also strips #.
        val uName = userName.replace("+", "")
        val requestTopic = "$uName/req/$action"
        val responseTopic = "$uName/res/$action"
        // With retry true, the errors paired with 0 and 1 resubscribe here, and the one paired
        // with 2 is rethrown, so at most three tries. With retry false, the first error is
        // rethrown.
        return Single.defer { connect(uName).toSingleDefault(true) }.flatMap {
            val mqttClient = getMqttClient(uName)
            // Connection is checked again after connect completes, and a failure flows into the
            // same error and retry path.
            if (!mqttClient.isConnected()) Single.error(
                MqttClientDisconnectedException
            ) else mqttClient.requestSync(
                topicSend = requestTopic,
                topicReceive = responseTopic,
                message = message,
                listenForResponse = listenForResponse,
                overrideTimeout = overrideTimeout
            )
        }.onErrorResumeNext {
            // no_id_ clients are disconnected and removed from the cache before the original error
            // is re-emitted.
            if (uName.startsWith("no_id_")) {
                disconnect(uName).andThen(Single.defer { Single.error(it) })
            } else Single.error(it)
        }.flatMap {
            // On success the same cleanup runs, and the response string is passed on unchanged.
            if (uName.startsWith("no_id_")) {
                disconnect(uName).toSingleDefault(it)
            } else Single.just(it)
        }.retryWhen { it.zipWith(Flowable.range(0, 3)) { error, attempt -> if (!retry || attempt == 2) throw error else attempt }.delay(3, TimeUnit.SECONDS) }
    }

    override fun sendSyncRequest(
        userName: String,
        action: String,
        request: BaseDto,
        listenForResponse: Boolean,
        overrideTimeout: Long,
        retry: Boolean
    ): Single<String> {
        // The DTO is turned into JSON with a new Gson and then follows the string path.
        val message = Gson().toJson(request)
        return sendSyncRequest(userName, action, message, listenForResponse, overrideTimeout, retry)
    }

    /**
     * The client lookup is deferred until connect finishes, and the publish result is discarded.
     */
    override fun publish(userName: String, topic: String, message: String, qos: MqttQos): Completable =
        connect(userName).andThen(Completable.defer { getMqttClient(userName).publish(topic, message, qos).ignoreElement() })

    override fun clearRetainMessage(
        userName: String,
        topic: String,
        overrideTimeout: Long,
        retry: Boolean
    ): Completable {

        val uName = userName.replace("+", "")
        // Follows sendSyncRequest, but sends an empty message to the topic itself with
        // makeThisTopicEmpty and no response topic, then completes with no value.
        return Single.defer { connect(uName).toSingleDefault(true) }.flatMap {
            val mqttClient = getMqttClient(uName)
            if (!mqttClient.isConnected()) Single.error(
                MqttClientDisconnectedException
            ) else mqttClient.requestSync(
                topicSend = topic,
                topicReceive = "",
                message = "",
                listenForResponse = false,
                overrideTimeout = overrideTimeout,
                makeThisTopicEmpty = true
            )
        }.onErrorResumeNext {
            if (uName.startsWith("no_id_")) {
                disconnect(uName).andThen(Single.defer { Single.error(it) })
            } else Single.error(it)
        }.flatMapCompletable {
            if (uName.startsWith("no_id_")) {
                disconnect(uName)
            } else Completable.complete()
        }.retryWhen { it.zipWith(Flowable.range(0, 3)) { error, attempt -> if (!retry || attempt == 2) throw error else attempt }.delay(3, TimeUnit.SECONDS) }
    }

    private fun getUserCredentials(userName: String): Pair<String, String> {
        val uName = userName.replace("+", "").replace("#", "")
        // The password comes only from the stripped name, so names that differ only by + or # get
        // the same credentials.
        val pass = (uName + "velromex").toMD5().lowercase()
        return Pair(uName, pass)
    }
}
