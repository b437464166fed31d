/*
 * Driver-side order use case that hands each call to the order repository, and wraps most network
 * calls in the retry policy that getRetryWhenFunction from DriverUseCaseBaseImpl supplies.
 * Location streams, routing, order lifecycle actions, chat, pro sessions and driver settings all
 * pass through here. Pending messages come from one of two repository sources, chosen by the
 * global MQTT flag. Chat history paging builds a Pager whose source calls back into
 * fetchOrderChatHistory. Event logging, pro session calls, trip upload and the getters are
 * returned without retry, so their errors reach the caller directly.
 */
package eu.velromex.library.usecase.usecases

import android.location.Location

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava2.PagingRx

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.DriverServiceCategory
import eu.velromex.library.repository.model.account.EquinoxTripModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.generic.DeviceDisconnect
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
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import eu.velromex.library.usecase.data.GetOrderChatHistoryRxPagingSource

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

/**
 * Both repositories are also handed to DriverUseCaseBaseImpl, which provides getRetryWhenFunction;
 * the class is open, so its methods can be overridden.
 */
internal open class DriverOrderInteractor @Inject constructor(
    velroMexConfig: VelroMexConfig,
    private val driverOrderRepository: DriverOrderRepository,
    private val driverAccountRepository: DriverAccountRepository,
) : DriverUseCaseBaseImpl(
    velroMexConfig,
    driverOrderRepository,
    driverAccountRepository,
), DriverOrderUseCase {

    /**
     * Long-lived streams here and in fetchPendingMessages use getRetryWhenFunction(true), while
     * one-shot requests use the default argument.
     */
    override fun sendLocationUpdates(): Flowable<Location> {
        return driverOrderRepository.sendLocationUpdates().retryWhen(getRetryWhenFunction(true))
    }
    /**
     * No retry wrapper, so an error from the repository ends this stream for the subscriber.
     */
    override fun getLocationUpdates(): Flowable<Location> {
        return driverOrderRepository.getLocationUpdates()
    }

    /**
     * A null location is passed through unchanged to the repository.
     */
    override fun setFakeLocation(location: Location?): Completable {
        return driverOrderRepository.setFakeLocation(location)
    }

    override fun sendPickupEta(pickupEta: Double): Completable {
        return driverOrderRepository.sendPickupEta(pickupEta)
    }

    /**
     * Synchronous read that may return null when the repository has no cached fix.
     */
    override fun getLastCachedLocation(): Location? {
        return driverOrderRepository.getLastCachedLocation()
    }

    /**
     * Each retry resubscribes the repository Single, so the route request is issued again.
     */
    override fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse?> {
        return driverOrderRepository.getRoute(routeOptions).retryWhen(getRetryWhenFunction())
    }

    /**
     * Same retry handling as getRoute, using the repository's Equinox route call.
     */
    override fun getRouteEquinox(routeOptions: RouteOptions) : Single<DirectionsResponse?> {
        return driverOrderRepository.getRouteEquinox(routeOptions).retryWhen(getRetryWhenFunction())
    }

    /**
     * The branch is chosen from VelroMexLibrary.config, not from the injected velroMexConfig.
     * retryWhen wraps whichever stream is chosen. If stopping or logout fails, that error reaches
     * retryWhen, which may resubscribe the whole message stream.
     */
    override fun fetchPendingMessages(): Flowable<PendingMessage> {
        return if (VelroMexLibrary.config.isMqtt) {
            // A device disconnect stops event listening and logs the driver out before being forwarded
            driverOrderRepository.fetchPendingMessages().flatMap {
                if (it is DeviceDisconnect) {
                    driverOrderRepository.stopListenForEvents()
                        .andThen(driverAccountRepository.driverLogout(reason = UserOfflineReason.DeviceLogout))
                        .andThen(Flowable.just(it))
                } else {
                    // Any message other than DeviceDisconnect is re-emitted as is, with no side
                    // effects.
                    Flowable.just(it)
                }
            }
        } else {
            // Without MQTT, messages come from the sync source, and a DeviceDisconnect gets no
            // special handling here.
            driverOrderRepository.fetchPendingMessagesSync()
        }.retryWhen(getRetryWhenFunction(true))
    }

    override fun stopListenForEvents(): Completable {
        return driverOrderRepository.stopListenForEvents()
    }

    override fun triggerResumeOrder(): Single<OrderToBeResumed> {
        return driverOrderRepository.triggerResumeOrder().retryWhen(getRetryWhenFunction())
    }

    /**
     * On retry the repository Completable is subscribed again, so the accept call for the same
     * requestId and pickupTime can be sent more than once.
     */
    override fun acceptOrder(requestId: Long, pickupTime: Int): Completable {
        return driverOrderRepository.acceptOrder(requestId, pickupTime)
            .retryWhen(getRetryWhenFunction())
    }

    override fun cancelOrder(requestId: Long, reason: String): Completable {
        return driverOrderRepository.cancelOrder(requestId, reason).retryWhen(getRetryWhenFunction())
    }

    override fun sendOrderMilestone(
        requestId: Long,
        milestone: OrderMilestone,
    ): Single<OrderMilestoneResponse> {
        // The milestone response is returned from whichever attempt first succeeds.
        return driverOrderRepository.sendOrderMilestone(requestId, milestone)
            .retryWhen(getRetryWhenFunction())
    }

    override fun reviewOrder(requestId: Long, rating: Int, comment: String): Completable {
        return driverOrderRepository.reviewOrder(
            requestId,
            rating,
            comment
        ).retryWhen(getRetryWhenFunction())
    }

    override fun updateTripFare(amount: Float): Completable {
        return driverOrderRepository.updateTripFare(amount).retryWhen(getRetryWhenFunction())
    }

    override fun sendMessage(message: String): Completable {
        return driverOrderRepository.sendMessage(message).retryWhen(getRetryWhenFunction())
    }

    override fun sendChatMessage(
        requestId: Long,
        transferId: Long?,
        clientId: Long,
        message: String,
    ): Single<Int> {
        return driverOrderRepository.sendChatMessage(
            requestId,
            transferId,
            clientId,
            message
        ).retryWhen(getRetryWhenFunction())
    }

    override fun subscribeToAirport(subscribe: Boolean): Completable {
        return driverOrderRepository.subscribeToAirport(subscribe).retryWhen(getRetryWhenFunction())
    }

    /**
     * Not retried: a failed event log completes with an error to the caller.
     */
    override fun logRequestEvent(requestId: Int, event: RequestEvent): Completable {
        return driverOrderRepository.logRequestEvent(requestId, event)
    }

    /**
     * The returned value may be null, and pro session calls from here to proSessionStats have no
     * retry wrapper.
     */
    override fun proSessionStart(sessionId: Int): Single<Int?> {
        return driverOrderRepository.proSessionStart(sessionId)
    }

    override fun proSessionPause(): Completable {
        return driverOrderRepository.proSessionPause()
    }

    override fun proSessionResume(): Completable {
        return driverOrderRepository.proSessionResume()
    }

    override fun proSessionStop(): Completable {
        return driverOrderRepository.proSessionStop()
    }

    override fun proSessionStats(): Single<SessionStats> {
        return driverOrderRepository.proSessionStats()
    }

    override fun uploadEquinoxTrip(equinoxTrip: EquinoxTripModel): Completable {
        return driverOrderRepository.uploadEquinoxTrip(equinoxTrip)
    }

    override fun setOrderDistanceRange(range: Int): Completable {
        return driverOrderRepository.setOrderDistanceRange(range)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Fire-and-forget synchronous call with no result or error stream.
     */
    override fun setIsRooted(isRooted: Boolean) {
        driverOrderRepository.setIsRooted(isRooted)
    }

    override fun sendGpsState(enabled: Boolean): Completable {
        return driverOrderRepository.sendGpsState(enabled).retryWhen(getRetryWhenFunction())
    }

    /**
     * Delegates to the repository's fetchNextOrderStart stream, without retry.
     */
    override fun listenForNextOrderStart(): Flowable<NextOrderStart> {
        return driverOrderRepository.fetchNextOrderStart()
    }

    /**
     * startIdx and stopIdx are forwarded unchanged. This is the loader used by the paging source
     * below, so each page load gets its own retry.
     */
    override fun fetchOrderChatHistory(
        requestId: Long,
        startIdx: Int,
        stopIdx: Int,
    ): Single<List<ChatMessage>> {
        return driverOrderRepository.fetchOrderChatHistory(requestId, startIdx, stopIdx)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchOrderChatHistoryPaginated(
        forceLocalCacheFetch: () -> Boolean,
        requestId: Long,
        cachedItemsProducer: (() -> List<ChatMessage>)?,
    ): Flowable<PagingData<ChatMessage>> {
        // In positional order, PagingConfig(10, 5, true, 10) sets page size 10, prefetch distance
        // 5, placeholders enabled, and initial load size 10. The factory builds a fresh
        // GetOrderChatHistoryRxPagingSource each time paging needs a new source.
        // forceLocalCacheFetch and cachedItemsProducer are passed straight to it, and its loads
        // call fetchOrderChatHistory for this requestId.
        val flowable = PagingRx.getFlowable(
            Pager(PagingConfig(10, 5, true, 10),
            pagingSourceFactory = {
                GetOrderChatHistoryRxPagingSource(forceLocalCacheFetch, cachedItemsProducer) { start, end ->
                    fetchOrderChatHistory(requestId, start, end)
                }
            }))
        // This outer retry resubscribes the whole PagingData stream, on top of the per-load retry
        // in fetchOrderChatHistory.
        return flowable.retryWhen(getRetryWhenFunction())
    }

    override fun setUpcomingOrdersEnabled(enabled: Boolean): Completable {
        return driverOrderRepository.setUpcomingOrdersEnabled(enabled).retryWhen(getRetryWhenFunction())
    }

    /**
     * Synchronous read of the repository's stored flag.
     */
    override fun getUpcomingOrdersEnabled(): Boolean {
        return driverOrderRepository.getUpcomingOrdersEnabled()
    }

    override fun setRequestDestinationAddress(
        requestId: Long,
        address: Address
    ): Completable {
        // The address update for requestId is retried as a whole on failure.
        return driverOrderRepository.setRequestDestinationAddress(requestId, address).retryWhen(getRetryWhenFunction())
    }

    override fun setServiceCategories(categories: List<DriverServiceCategory>): Completable {
        return driverOrderRepository.setServiceCategories(categories).retryWhen(getRetryWhenFunction())
    }

    /**
     * May return null; the repository decides whether this reflects the last list set through
     * setServiceCategories.
     */
    override fun getServiceCategories(): List<DriverServiceCategory>? {
        return driverOrderRepository.getServiceCategories()
    }

}
