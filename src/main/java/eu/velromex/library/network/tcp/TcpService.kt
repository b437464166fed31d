package eu.velromex.library.network.tcp

import com.google.gson.Gson
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.BaseDto
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TcpService @Inject constructor(
        val velroMexConfig: VelroMexConfig
) {
    init {
        requestInProgress.onNext(false)
    }

    /**
     * Sends a message to VelroMex server
     *
     * @param jsonString the message to sent to VelroMex server, in JSON format
     * @param listenForResponse boolean flag that tells wether a response message should be awaited
     * @param overrideTimeout the timeout period in which a command must be executed. 0 means use the default value [VelroMexConfig.readTimeout]

     * @return a single response reply from the TCP socket
     */
    private fun sendRequest(
        jsonString: String,
        listenForResponse: Boolean = true,
        overrideTimeout: Int = 0,
        retry: Boolean = true
    ): Single<String> {
        Timber.d("[VelroMexConfig] TcpService.sendRequest ${hashCode()}: ${velroMexConfig.serverAddress}")
        // The state is shared by all instances, and only one request runs at a time.
        // BehaviorSubject replays the latest value, so an idle state lets the request start at
        // once.
        return requestInProgress
                .filter { !it && inProgress.compareAndSet(false, true) }
                .firstOrError()
                .flatMap {
                    inProgress.set(true)
                    requestInProgress.onNext(true)
                    // Each request gets a new SocketClientService, so its socket fields are never
                    // shared between requests.
                    SocketClientService(velroMexConfig)
                            .sendMessage(jsonString, listenForResponse, overrideTimeout)
                            .retryWhen { errors ->
                                errors
                                        .zipWith(Flowable.range(0, 3)) { error, attempt -> if (!retry || attempt == 2) throw error else attempt }
                                        .delay(3, TimeUnit.SECONDS)
                            }
                            .subscribeOn(Schedulers.io())
                            .doFinally {
                                // doFinally runs on success, error and dispose, so waiting requests are released
                                // in every case.
                                inProgress.set(false)
                                requestInProgress.onNext(false)
                            }
                }
    }

    /**
     * Sends a request to the server
     *
     * @param request the request to send to the server
     * @param listenForResponse boolean flag that tells wether a response message should be awaited
     * @param timeout the time in milliseconds to wait for the message to arrive. 0 means use default value [VelroMexConfig.readTimeout]

     * @return a single response from the server
     */
    fun sendRequest(request: BaseDto, listenForResponse: Boolean = true, timeout: Int = 0, retryOnError: Boolean = true) =
            sendRequest(Gson().toJson(request), listenForResponse, timeout, retryOnError)

    companion object {
        // Serialized so that onNext calls from io threads and callers do not interleave.
        val requestInProgress: Subject<Boolean> = BehaviorSubject.createDefault(false).toSerialized()
        val inProgress = AtomicBoolean(false)
    }
}
