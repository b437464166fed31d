/*
 * Declares the driver's on-duty operations: location streams and an optional fake location,
 * routing, pending messages, and order acceptance, cancellation, milestones and review. It also
 * covers chat, airport and pro-session control, trip uploads, and preferences such as order range,
 * upcoming orders and service categories. Streams are Flowables and one-off requests are Singles
 * or Completables, while a few getters and setIsRooted are synchronous.
 */
package eu.velromex.library.usecase.usecases

import android.location.Location
import androidx.paging.PagingData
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

interface DriverOrderUseCase {

    /**
     * sendLocationUpdates and getLocationUpdates both yield Location streams and take no Context,
     * unlike the client use case.
     */
    fun sendLocationUpdates(): Flowable<Location>

    fun getLocationUpdates(): Flowable<Location>

    /**
     * Accepts null as well as a location.
     */
    fun setFakeLocation(location: Location?): Completable

    fun sendPickupEta(pickupEta: Double): Completable

    /**
     * Synchronous and nullable, so callers must handle a null result.
     */
    fun getLastCachedLocation(): Location?

    fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse?>

    fun getRouteEquinox(routeOptions: RouteOptions): Single<DirectionsResponse?>

    fun fetchPendingMessages(): Flowable<PendingMessage>

    fun stopListenForEvents(): Completable

    fun triggerResumeOrder(): Single<OrderToBeResumed>

    fun acceptOrder(requestId: Long, pickupTime: Int): Completable

    fun cancelOrder(requestId: Long, reason: String): Completable

    /**
     * Unlike most calls here, a milestone returns a response model through a Single rather than
     * just completing.
     */
    fun sendOrderMilestone(requestId: Long, milestone: OrderMilestone): Single<OrderMilestoneResponse>

    fun reviewOrder(requestId: Long, rating: Int, comment: String): Completable

    fun updateTripFare(amount: Float): Completable

    fun sendMessage(message: String): Completable

    fun sendChatMessage(requestId: Long, transferId: Long?, clientId: Long, message: String): Single<Int>

    fun subscribeToAirport(subscribe: Boolean): Completable

    fun logRequestEvent(requestId: Int, event: RequestEvent): Completable

    /**
     * Only the start of a pro session takes a session id; pause, resume, stop and stats take no
     * arguments.
     */
    fun proSessionStart(sessionId: Int): Single<Int?>

    fun proSessionPause(): Completable

    fun proSessionResume(): Completable

    fun proSessionStop(): Completable

    fun proSessionStats(): Single<SessionStats>

    fun uploadEquinoxTrip(equinoxTrip: EquinoxTripModel): Completable

    fun setOrderDistanceRange(range: Int): Completable

    /**
     * A plain synchronous setter with no Rx result, unlike sendGpsState below.
     */
    fun setIsRooted(isRooted: Boolean)

    fun sendGpsState(enabled: Boolean): Completable

    fun listenForNextOrderStart(): Flowable<NextOrderStart>

    fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>>

    fun fetchOrderChatHistoryPaginated(forceLocalCacheFetch: () -> Boolean, requestId: Long, cachedItemsProducer: (() -> List<ChatMessage>)?): Flowable<PagingData<ChatMessage>>

    /**
     * setUpcomingOrdersEnabled returns a Completable, while getUpcomingOrdersEnabled reads
     * synchronously.
     */
    fun setUpcomingOrdersEnabled(enabled: Boolean): Completable

    fun getUpcomingOrdersEnabled(): Boolean

    fun setRequestDestinationAddress(requestId: Long, address: Address): Completable

    /**
     * setServiceCategories is a Completable, while getServiceCategories returns a nullable list
     * synchronously, so null and an empty list are distinct results.
     */
    fun setServiceCategories(categories: List<DriverServiceCategory>): Completable

    fun getServiceCategories(): List<DriverServiceCategory>?
}

