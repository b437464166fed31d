/*
 * Forwards every advertise use-case call straight to AdvertiseRepository and returns its
 * Completable or Flowable unchanged. Subscription, threading and errors therefore all come from
 * the repository.
 */
package eu.velromex.library.usecase.usecases

import com.hivemq.client.mqtt.datatypes.MqttQos

import eu.velromex.library.repository.model.advertise.PageReload
import eu.velromex.library.repository.repos.AdvertiseRepository

import javax.inject.Inject

/**
 * The advertise client has no account, so nothing here logs in again or retries.
 */
class AdvertiseInteractor @Inject constructor(
    private val advertiseRepository: AdvertiseRepository
) : AdvertiseUseCase {

    override fun connect(username: String) = advertiseRepository.connect(username)

    override fun disconnect(username: String) = advertiseRepository.disconnect(username)

    override fun subscribe(topic: String, qos: MqttQos) = advertiseRepository.subscribe(topic, qos)

    /**
     * The stream is the repository's own, so an error reaches the subscriber as it is and ends the
     * stream.
     */
    override fun listen(username: String, topic: String) = advertiseRepository.listen(username, topic)

    override fun unsubscribe(topic: String) = advertiseRepository.unsubscribe(topic)

    override fun sendConnected(topic: String) = advertiseRepository.sendConnected(topic)

    override fun startListenForGpsFeed(topic: String) = advertiseRepository.startListenForGpsFeed(topic)

    /**
     * Both page-reload states are passed on unchanged and in the same order.
     */
    override fun sendPageReloaded(topic: String, oldPageReload: PageReload, newPageReload: PageReload) =
        advertiseRepository.sendPageReloaded(topic, oldPageReload, newPageReload)
}
