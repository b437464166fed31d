/*
 * Declares the client ride operations: location from an Android Context, sending, accepting and
 * cancelling orders, following order status, chat, reviews, order history, blocked drivers, ETAs,
 * nearby drivers, routing and sensor uploads. Results come as Rx types. Flowable is used where
 * many values arrive over time, such as location, status, canceled orders, print events and paged
 * lists.
 */
package eu.velromex.library.usecase.usecases

import android.content.Context
import android.location.Location
import androidx.paging.PagingData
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
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface ClientOrderUseCase {

    /**
     * Needs a Context, unlike the driver use case, whose location calls take none.
     */
    fun getLocationUpdates(context: Context): Flowable<Location>

    fun getLastKnownLocation(context: Context): Single<Location>

    fun sendOrderRequest(orderRequest: OrderRequest): Single<OrderRequestResponse>

    fun sendOrderRequestTestAirportKiosk(orderRequest: OrderRequest): Single<OrderRequestResponse>

    fun sendOrderAcceptDriver(requestId: Long, driverId: Long): Completable

    /**
     * reason defaults to null, so a cancel may be sent without one.
     */
    fun sendOrderCancel(requestId: Long, reason: String? = null): Completable

    /**
     * Defaults to unsubscribing the topic when the stream terminates; pass false to keep it.
     */
    fun fetchOrderStatus(requestId: Long, unsubscribeTopicOnTerminate: Boolean = true): Flowable<OrderStatus>

    fun fetchCanceledOrders(seenCanceledOrders: List<Long>): Flowable<CanceledOrdersResponse>

    fun sendMessage(message: String): Completable

    fun sendChatMessage(requestId: Long, transferId: Long?, driverId: Long, message: String): Single<Int>

    fun reviewOrder(requestId: Long, rating: Int, comment: String, tips: Int): Completable

    /**
     * startIndex and stopIndex select a slice of history, while fetchOrderHistoryPaginated
     * delivers the same item type as a paged stream.
     */
    fun fetchOrderHistory(startIndex: Int, stopIndex: Int): Single<List<OrderHistoryItem>>

    fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem>

    fun fetchOrderHistoryPaginated(): Flowable<PagingData<OrderHistoryItem>>

    fun fetchLastOrders(limit: Int): Single<List<OrderHistoryItem>>

    fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>>

    fun fetchBlockedDrivers(): Single<List<OrderDriver>>

    fun blockDriver(driverId: Int, requestId: Int): Completable

    fun unblockDriver(driverId: Int): Completable

    /**
     * startTs is nullable, so an ETA may be requested without a start time.
     */
    fun fetchDriverEta(startAddress: Address, endAddress: Address, startTs: Int?): Single<MatrixEta>

    /**
     * voucher is nullable, and stops is a list of addresses that may be empty.
     */
    fun fetchDriversNearby(origin: Address, destination: Address, stops: List<Address>, paymentType: String, voucher: Voucher?): Single<DriversNearby>

    fun releaseDriverNearby(): Completable

    fun uploadSensorData(sensorData: SensorData): Completable

    fun listenForPrintEvents(): Flowable<WinnerDriver>

    fun fetchResumeOrderDetails(): Single<OrderDetails>

    fun onBoardConfirmation(requestId: Long): Completable

    fun fetchNextOrderStart(): Completable

    fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>>

    /**
     * forceLocalCacheFetch is a function rather than a Boolean, so an implementation can call it
     * again on each load. cachedItemsProducer is optional and, when given, supplies a list of
     * ChatMessage items.
     */
    fun fetchOrderChatHistoryPaginated(forceLocalCacheFetch: () -> Boolean, requestId: Long, cachedItemsProducer: (() -> List<ChatMessage>)?): Flowable<PagingData<ChatMessage>>

    fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse>
}

