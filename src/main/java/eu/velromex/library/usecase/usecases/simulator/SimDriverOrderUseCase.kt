/*
 * Adds two simulator streams to the driver order calls, each paced by an emission interval range.
 */
package eu.velromex.library.usecase.usecases.simulator

import android.location.Location

import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.usecase.usecases.DriverOrderUseCase

import io.reactivex.Flowable

interface SimDriverOrderUseCase : DriverOrderUseCase {

    fun fetchPendingMessagesCustom(emissionInterval: IntRange): Flowable<PendingMessage>

    /**
     * Emits each location as it is sent; SimDriverOrderInteractor wraps this stream in retryWhen.
     */
    fun sendMockedLocationUpdates(locations: List<Location>, emissionInterval: IntRange): Flowable<Location>
}
