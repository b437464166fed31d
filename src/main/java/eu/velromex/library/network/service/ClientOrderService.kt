/*
 * Client order flow as Rx calls: order request, driver acceptance, cancellation, status, chat,
 * review, history, blocked drivers, nearby drivers, ETA, routes and sensor uploads. Single calls
 * carry one reply, and Completable calls only succeed or fail. Three Flowable calls stream raw
 * JsonElement messages per userId: order status, core disconnects and print events.
 * getRequestInProgress is the one member that returns a mutable flag rather than an Rx type.
 */
package eu.velromex.library.network.service

import com.google.gson.JsonElement
import eu.velromex.library.network.dto.chat.OrderChatHistoryRequestDto
import eu.velromex.library.network.dto.chat.OrderChatHistoryResponseDto
import eu.velromex.library.network.dto.chat.SendChatMessageRequestDto
import eu.velromex.library.network.dto.chat.SendChatMessageResponseDto
import eu.velromex.library.network.dto.history.BlockDriverDto
import eu.velromex.library.network.dto.history.FetchBlockedDriversRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.UnblockDriverDto
import eu.velromex.library.network.dto.keepalive.FetchCanceledOrdersDto
import eu.velromex.library.network.dto.keepalive.FetchCanceledOrdersResponseDto
import eu.velromex.library.network.dto.keepalive.FetchDriversNearbyDto
import eu.velromex.library.network.dto.keepalive.FetchDriversNearbyResponseDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusResponseDto
import eu.velromex.library.network.dto.keepalive.ReleaseDriverNearbyDto
import eu.velromex.library.network.dto.keepalive.SensorDataDto
import eu.velromex.library.network.dto.login.OrderDriverDto
import eu.velromex.library.network.dto.order.AcceptDriverDto
import eu.velromex.library.network.dto.order.CancelOrderDto
import eu.velromex.library.network.dto.order.FetchNextOrderStartDto
import eu.velromex.library.network.dto.order.FetchRealTimeDriverEtaDto
import eu.velromex.library.network.dto.order.FetchResumeOrderDetailsRequestDto
import eu.velromex.library.network.dto.order.FetchResumeOrderDetailsResponseDto
import eu.velromex.library.network.dto.order.MatrixEtaDto
import eu.velromex.library.network.dto.order.OnBoardConfirmationDto
import eu.velromex.library.network.dto.order.OrderRequestDto
import eu.velromex.library.network.dto.order.OrderRequestResponseDto
import eu.velromex.library.network.dto.order.OrderReviewDto
import eu.velromex.library.network.dto.order.OrderWayPointsDto
import eu.velromex.library.network.dto.order.RouteRequestDto
import eu.velromex.library.network.dto.order.RouteResponseDto
import eu.velromex.library.network.dto.order.TextMessageSendDto
import eu.velromex.library.network.dto.order.WayPointDto
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

interface ClientOrderService {
    /**
     * Returns an AtomicBoolean, so callers can change it atomically. For example,
     * compareAndSet(false, true) succeeds for only one of two racing callers.
     */
    fun getRequestInProgress(): AtomicBoolean

    /**
     * Yields OrderRequestResponseDto. Accepting a driver and cancelling then return only
     * completion.
     */
    fun sendOrderRequest(orderRequestDto: OrderRequestDto): Single<OrderRequestResponseDto>

    fun sendOrderAcceptDriver(acceptDriverDto: AcceptDriverDto): Completable

    fun sendOrderCancel(cancelOrderDto: CancelOrderDto): Completable

    /**
     * unsubscribeTopicOnTerminate has no default here, so each caller must choose it. In
     * MqttService.listen, a flag with the same name defaults to true.
     */
    fun listenForOrderStatus(userId: Long, unsubscribeTopicOnTerminate: Boolean): Flowable<JsonElement>

    /**
     * One-shot counterpart to the status stream above, returning a single
     * FetchOrderStatusResponseDto.
     */
    fun fetchOrderStatus(fosDto: FetchOrderStatusDto): Single<FetchOrderStatusResponseDto>

    fun observeCoreDisconnect(userId: Long): Flowable<JsonElement>

    /**
     * Canceled orders come back wrapped in one FetchCanceledOrdersResponseDto.
     */
    fun fetchCanceledOrders(fcoDto: FetchCanceledOrdersDto): Single<FetchCanceledOrdersResponseDto>

    /**
     * sendMessage only completes, while sendChatMessage returns SendChatMessageResponseDto;
     * fetchOrderChatHistory reads the chat back.
     */
    fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable

    fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto>

    fun reviewOrder(orderReviewDto: OrderReviewDto): Completable

    /**
     * History arrives as a bare List of OrderHistoryItemDto, and fetchOrdersHistoryItem returns a
     * single item of the same type.
     */
    fun fetchOrderHistory(orderHistoryRequestDto: OrderHistoryRequestDto): Single<List<OrderHistoryItemDto>>

    fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto): Single<OrderHistoryItemDto>

    /**
     * Way points also come as a bare List rather than inside a wrapper DTO.
     */
    fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto): Single<List<WayPointDto>>

    /**
     * Blocked drivers come back as OrderDriverDto, the type ClientTransferBidDto uses for a
     * bidding driver. blockDriver and unblockDriver only complete.
     */
    fun fetchBlockedDrivers(fbdDto: FetchBlockedDriversRequestDto): Single<List<OrderDriverDto>>

    fun blockDriver(bdDto: BlockDriverDto): Completable

    fun unblockDriver(udDto: UnblockDriverDto): Completable

    /**
     * Returns MatrixEtaDto for the driver named in the request.
     */
    fun fetchDriverEta(frtdEtaDto: FetchRealTimeDriverEtaDto): Single<MatrixEtaDto>

    /**
     * Nearby drivers come in FetchDriversNearbyResponseDto, and releaseDriverNearby only
     * completes.
     */
    fun fetchDriversNearby(fdnDto: FetchDriversNearbyDto): Single<FetchDriversNearbyResponseDto>

    fun releaseDriverNearby(rdnDto: ReleaseDriverNearbyDto): Completable

    /**
     * Sensor uploads only complete; no reply value is returned.
     */
    fun uploadSensorData(sensorDataDto: SensorDataDto): Completable

    fun listenForPrintEvents(userId: Long): Flowable<JsonElement>

    /**
     * Resume details come in FetchResumeOrderDetailsResponseDto for the given request.
     */
    fun fetchResumeOrderDetails(dto: FetchResumeOrderDetailsRequestDto): Single<FetchResumeOrderDetailsResponseDto>

    fun onBoardConfirmation(dto: OnBoardConfirmationDto): Completable

    /**
     * Returns a Completable despite the fetch in its name, so it yields no value, only completion.
     */
    fun fetchNextOrderStart(dto: FetchNextOrderStartDto): Completable

    fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto>

    /**
     * Returns a RouteResponseDto for the given route request.
     */
    fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto>
}
