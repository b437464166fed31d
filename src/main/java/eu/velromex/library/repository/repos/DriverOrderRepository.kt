/*
 * Declares the driver-side order operations in RxJava 2 types. They cover location reporting and
 * streams, routing, pending-message streams, and order accept, cancel, milestones and review. They
 * also cover chat, pro sessions and several driver settings. The login flag is a BehaviorSubject,
 * so it is shared observable state rather than a plain getter. A few settings, such as
 * setIsRooted, getUpcomingOrdersEnabled and getServiceCategories, are plain synchronous calls.
 */
package eu.velromex.library.repository.repos

import android.content.Context
import android.location.Location
import eu.velromex.library.repository.model.account.DriverServiceCategory
import eu.velromex.library.repository.model.account.EquinoxTripModel
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.NextOrderStart
import eu.velromex.library.repository.model.order.OrderMilestone
import eu.velromex.library.repository.model.order.OrderMilestoneResponse
import eu.velromex.library.repository.model.order.OrderToBeResumed
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.model.order.RequestEvent
import eu.velromex.library.repository.model.order.RouteOptions
import eu.velromex.library.repository.model.order.SessionStats
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface DriverOrderRepository {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber. Because this is a var,
     * assigning a new subject leaves existing subscribers on the old one.
     */
    var loginInProgress: BehaviorSubject<Boolean>

    fun setFakeLocation(location: Location?): Completable

    fun sendLocationUpdates(): Flowable<Location>

    fun getLocationUpdates(): Flowable<Location>

    fun getLocationUpdatesPerTime(context: Context): Flowable<Location>

    fun sendPickupEta(pickupEta: Double): Completable

    fun sendLastKnownLocationUpdate(forceLatest: Boolean): Single<Location>

    /**
     * This call is synchronous and nullable, so callers must handle a null result.
     */
    fun getLastCachedLocation(): Location?

    fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse>

    fun getRouteEquinox(routeOptions: RouteOptions): Single<DirectionsResponse>

    /**
     * There are two streams of PendingMessage that take no arguments: this one and
     * fetchPendingMessagesSync.
     */
    fun fetchPendingMessages(): Flowable<PendingMessage>

    fun stopListenForEvents(): Completable

    fun fetchPendingMessagesSync(): Flowable<PendingMessage>

    fun triggerResumeOrder(): Single<OrderToBeResumed>

    fun acceptOrder(requestId: Long, pickupTime: Int): Completable

    fun cancelOrder(requestId: Long, reason: String): Completable

    fun sendOrderMilestone(requestId: Long, milestone: OrderMilestone): Single<OrderMilestoneResponse>

    fun reviewOrder(requestId: Long, rating: Int, comment: String): Completable

    fun updateTripFare(amount: Float): Completable

    fun sendMessage(message: String): Completable

    fun sendChatMessage(requestId: Long, transferId: Long?, clientId: Long, message: String): Single<Int>

    fun subscribeToAirport(subscribe: Boolean): Completable

    /**
     * requestId is an Int here, while acceptOrder, cancelOrder and sendOrderMilestone take a Long.
     */
    fun logRequestEvent(requestId: Int, event: RequestEvent): Completable

    /**
     * Only proSessionStart takes a session id; pause, resume, stop and stats take no arguments.
     */
    fun proSessionStart(sessionId: Int): Single<Int?>

    fun proSessionPause(): Completable

    fun proSessionResume(): Completable

    fun proSessionStop(): Completable

    fun proSessionStats(): Single<SessionStats>

    fun uploadEquinoxTrip(trip: EquinoxTripModel): Completable

    /**
     * The range is a bare Int. OrderDistanceRangeDao holds a current value with an optional min
     * and max, which a caller can use to bound it.
     */
    fun setOrderDistanceRange(range: Int): Completable

    fun setIsRooted(isRooted: Boolean)

    fun sendGpsState(enabled: Boolean): Completable

    fun fetchNextOrderStart(): Flowable<NextOrderStart>

    fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>>

    fun setUpcomingOrdersEnabled(enabled: Boolean): Completable

    fun getUpcomingOrdersEnabled(): Boolean

    fun setRequestDestinationAddress(requestId: Long, address: Address): Completable

    fun setServiceCategories(categories: List<DriverServiceCategory>): Completable

    fun getServiceCategories(): List<DriverServiceCategory>?
}

