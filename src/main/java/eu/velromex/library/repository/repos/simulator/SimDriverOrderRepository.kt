/*
 * Extends DriverOrderRepository with simulator streams: pending messages paced by an IntRange,
 * pending messages emitted once, and location updates taken from a caller-supplied list, also
 * paced by an IntRange.
 */
package eu.velromex.library.repository.repos.simulator

import android.location.Location

import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.repos.DriverOrderRepository

import io.reactivex.Flowable

interface SimDriverOrderRepository : DriverOrderRepository {

    fun fetchPendingMessagesCustom(emissionInterval: IntRange): Flowable<PendingMessage>

    fun fetchPendingMessagesOneTime(): Flowable<PendingMessage>

    fun sendMockedLocationUpdates(locations: List<Location>, emissionInterval: IntRange): Flowable<Location>
}
