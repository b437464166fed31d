/*
 * Client order use cases that forward each call to ClientOrderRepository and, for most network
 * calls, wrap the returned Rx stream with retryWhen using getRetryWhenFunction. That retry handler
 * checks each error, and when a login is wanted and none is running, it runs the flavor's login
 * while flagging the repository as logging in. Order history and chat history are also offered as
 * Paging 3 Flowables whose page loads go back through this class's own fetch methods, so they
 * share the same retry handling. Location streams, driver ETA and print events skip the retry
 * wrapper.
 */
package eu.velromex.library.usecase.usecases

import android.content.Context
import android.location.Location

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import androidx.paging.rxjava2.flowable

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.CanceledOrdersResponse
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.MatrixEta
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderRequestResponse
import eu.velromex.library.repository.model.order.OrderStatus
import eu.velromex.library.repository.model.order.RouteOptions
import eu.velromex.library.repository.model.order.SensorData
import eu.velromex.library.repository.model.order.WayPoint
import eu.velromex.library.repository.model.order.WinnerDriver
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientAccountRepositoryImplementation
import eu.velromex.library.repository.repos.ClientOrderRepository
import eu.velromex.library.usecase.data.GetOrderChatHistoryRxPagingSource

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function

import javax.inject.Inject

/**
 * The class is open, so subclasses can override its use cases. The order repository is internal,
 * so other code in the same module can reach it. The account repository is private and, in this
 * class, is used only by the retry handler.
 */
open class ClientOrderInteractor @Inject constructor(
    velroMexConfig: VelroMexConfig,
    internal val clientOrderRepository: ClientOrderRepository,
    private val clientAccountRepository: ClientAccountRepository
) : ClientUseCaseBaseImpl(velroMexConfig, clientOrderRepository, clientAccountRepository),
    ClientOrderUseCase {

    /**
     * Both location calls return the repository stream as is, with no retry, so a location error
     * reaches the subscriber directly.
     */
    override fun getLocationUpdates(context: Context): Flowable<Location> {
        return clientOrderRepository.getLocationUpdates(context)
    }

    override fun getLastKnownLocation(context: Context): Single<Location> {
        return clientOrderRepository.getLastKnownLocation(context)
    }

    override fun sendOrderRequest(orderRequest: OrderRequest): Single<OrderRequestResponse> {
        return clientOrderRepository.sendOrderRequest(orderRequest)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Takes the same path as sendOrderRequest: the same repository call with the same retry
     * handler.
     */
    override fun sendOrderRequestTestAirportKiosk(orderRequest: OrderRequest): Single<OrderRequestResponse> {
        return clientOrderRepository.sendOrderRequest(orderRequest)
            .retryWhen(getRetryWhenFunction())
    }

    override fun sendOrderAcceptDriver(requestId: Long, driverId: Long): Completable {
        return clientOrderRepository.sendOrderAcceptDriver(requestId, driverId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun sendOrderCancel(requestId: Long, reason: String?): Completable {
        return clientOrderRepository.sendOrderCancel(requestId, reason)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchOrderStatus(requestId: Long, unsubscribeTopicOnTerminate: Boolean): Flowable<OrderStatus> {
        // isMqtt is read from the global VelroMexLibrary.config, not the injected velroMexConfig. It is
        // read once when this method runs, so a later change does not switch an already returned
        // Flowable.
        return ((if (VelroMexLibrary.config.isMqtt) {
            clientOrderRepository.fetchOrderStatus(requestId, unsubscribeTopicOnTerminate)
        } else {
            // The polling path takes only the request id, so unsubscribeTopicOnTerminate has no
            // effect when isMqtt is false.
            clientOrderRepository.fetchOrderStatusSync(requestId)
        }))
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchCanceledOrders(seenCanceledOrders: List<Long>): Flowable<CanceledOrdersResponse> {
        return (clientOrderRepository.fetchCanceledOrdersSync(seenCanceledOrders))
            .retryWhen(getRetryWhenFunction())
    }

    override fun sendMessage(message: String): Completable {
        return clientOrderRepository.sendMessage(message)
            .retryWhen(getRetryWhenFunction())
    }

    override fun sendChatMessage(requestId: Long, transferId: Long?, driverId: Long, message: String): Single<Int> {
        return clientOrderRepository.sendChatMessage(requestId, transferId, driverId, message)
            .retryWhen(getRetryWhenFunction())
    }

    override fun reviewOrder(requestId: Long, rating: Int, comment: String, tips: Int): Completable {
        return clientOrderRepository.reviewOrder(requestId, rating, comment, tips)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * The indexes are passed through unchanged; the paged source below builds them as start and
     * start plus load size.
     */
    override fun fetchOrderHistory(startIndex: Int, stopIndex: Int): Single<List<OrderHistoryItem>> {
        return clientOrderRepository.fetchOrderHistory(startIndex, stopIndex)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem> {
        return clientOrderRepository.fetchOrdersHistoryItem(requestId)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Pages hold 10 items with a prefetch distance of 5, so the next page is requested when the
     * list comes within 5 items of its loaded end. Each refresh gets a new anonymous source from
     * the factory.
     */
    override fun fetchOrderHistoryPaginated(): Flowable<PagingData<OrderHistoryItem>> =
        Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = true,
                prefetchDistance = 5,
                initialLoadSize = 10
            ),
            pagingSourceFactory = {
                // Pages the order history by start/stop index
                object : RxPagingSource<Int, OrderHistoryItem>() {
                    /**
                     * Returning null makes every refresh restart with a null key, which loadSingle
                     * turns into index 0, so a refresh reloads from the first item.
                     */
                    override fun getRefreshKey(state: PagingState<Int, OrderHistoryItem>): Int? = null

                    /**
                     * Loads forward only. prevKey is always null, and an empty result sets nextKey
                     * to null to end paging. A failure is returned as LoadResult.Error, so the
                     * Pager reports the error instead of the Flowable terminating.
                     */
                    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, OrderHistoryItem>> {
                        // Worked example: the first load has no key, so startIndex is 0 and, with
                        // initialLoadSize 10, stopIndex is 10. That page's next key is 10, so the
                        // next load asks for 10 to 20.
                        val startIndex = params.key ?: 0
                        val stopIndex = startIndex + params.loadSize
                        return fetchOrderHistory(startIndex, stopIndex)
                            .map<LoadResult<Int, OrderHistoryItem>> { items ->
                                LoadResult.Page(items, null, if (items.isEmpty()) null else stopIndex)
                            }
                            .onErrorReturn { LoadResult.Error(it) }
                    }
                }
            }
        ).flowable

    override fun fetchLastOrders(limit: Int): Single<List<OrderHistoryItem>> {
        return clientOrderRepository.fetchLastOrders(limit)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>> {
        return clientOrderRepository.fetchOrderWayPoints(requestId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchBlockedDrivers(): Single<List<OrderDriver>> {
        return clientOrderRepository.fetchBlockedDrivers()
            .retryWhen(getRetryWhenFunction())
    }

    override fun blockDriver(driverId: Int, requestId: Int): Completable {
        return clientOrderRepository.blockDriver(driverId, requestId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun unblockDriver(driverId: Int): Completable {
        return clientOrderRepository.unblockDriver(driverId)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * No retry wrapper here, unlike most calls in this class, so an error from the ETA lookup
     * reaches the caller on its first failure.
     */
    override fun fetchDriverEta(startAddress: Address, endAddress: Address, startTs: Int?): Single<MatrixEta> {
        return clientOrderRepository.fetchDriverEta(startAddress, endAddress, startTs)
    }

    override fun fetchDriversNearby(
        pickup: Address, destination: Address, stops: List<Address>, paymentMethod: String, voucher: Voucher?
    ): Single<DriversNearby> {
        return clientOrderRepository.fetchDriversNearby(pickup, destination, stops, paymentMethod, voucher)
            .retryWhen(getRetryWhenFunction())
    }

    override fun releaseDriverNearby(): Completable {
        return clientOrderRepository.releaseDriverNearby()
            .retryWhen(getRetryWhenFunction())
    }

    override fun uploadSensorData(sensorData: SensorData): Completable {
        return clientOrderRepository.uploadSensorData(sensorData)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Passed through without retry; the stream and its errors come straight from the repository.
     */
    override fun listenForPrintEvents(): Flowable<WinnerDriver> {
        return clientOrderRepository.listenForPrintEvents()
    }

    override fun fetchResumeOrderDetails(): Single<OrderDetails> {
        return clientOrderRepository.fetchResumeOrderDetails()
            .retryWhen(getRetryWhenFunction())
    }

    override fun onBoardConfirmation(requestId: Long): Completable {
        return clientOrderRepository.onBoardConfirmation(requestId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchNextOrderStart(): Completable {
        return clientOrderRepository.fetchNextOrderStart()
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>> {
        return clientOrderRepository.fetchOrderChatHistory(requestId, startIdx, stopIdx)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Uses the same paging sizes as order history. Each new source receives a loader that closes
     * over requestId and calls fetchOrderChatHistory, so page loads keep this class's retry
     * handling. The cache callbacks are handed to the source unchanged.
     */
    override fun fetchOrderChatHistoryPaginated(
        forceLocalCacheFetch: () -> Boolean, requestId: Long, cachedItemsProducer: (() -> List<ChatMessage>)?
    ): Flowable<PagingData<ChatMessage>> = Pager(
        PagingConfig(pageSize = 10, enablePlaceholders = true, prefetchDistance = 5, initialLoadSize = 10),
        pagingSourceFactory = { GetOrderChatHistoryRxPagingSource(forceLocalCacheFetch, cachedItemsProducer) { startIdx, stopIdx -> fetchOrderChatHistory(requestId, startIdx, stopIdx) } }
    ).flowable

    override fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse> {
        return clientOrderRepository.getRoute(routeOptions)
            .retryWhen(getRetryWhenFunction())
    }

    // Logs in again with the flavor's login before retrying errors that require it
    override fun getRetryWhenFunction(): Function<Flowable<Throwable>, Flowable<*>> = Function {
        // For each upstream error, the error is re-emitted if shouldThrow is false or
        // startLoginIfIdle returns false, which ends the retry and fails the original call.
        // Otherwise the login Completable runs, with the repository's login-in-progress flag set
        // on subscribe and cleared on completion, error or cancellation.
        it.flatMap { error ->
            if (!error.shouldThrow() || !startLoginIfIdle()) {
                Flowable.error(error)
            } else {
                // The cast requires clientAccountRepository to be a
                // ClientAccountRepositoryImplementation at run time, or it throws
                // ClassCastException. The flavor string picks the login: kiosk for
                // VelroMexAirport, hotel for VelroMexHotel, and client login for any other value.
                when ((clientAccountRepository as ClientAccountRepositoryImplementation).velroMexConfig.flavor) {
                    "VelroMexAirport" -> clientAccountRepository.kioskLogin()
                    "VelroMexHotel" -> clientAccountRepository.hotelLogin()
                    else -> clientAccountRepository.clientLogin()
                }
                    .doOnSubscribe { clientOrderRepository.setLoginInProgress(true) }
                    .doFinally { clientOrderRepository.setLoginInProgress(false) }
                    .toFlowable()
            }
        }
    }
}
