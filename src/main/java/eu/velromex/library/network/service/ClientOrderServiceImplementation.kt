/*
 * Implements the client order service over a TCP request channel. Each call sends its DTO through
 * tcpService.sendRequest and, inside RxJava's map, first passes the reply to checkForError with
 * the request's action, then either parses it with Gson into a response DTO or discards it. Every
 * parsed response hands its ts field to ServerTime.syncWithServerTime before it is returned, so
 * the shared server clock is adjusted on each successful fetch. Completable calls keep only the
 * success or failure of the reply. Several members send nothing and return streams that never
 * emit, or that complete at once.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.chat.OrderChatHistoryRequestDto
import eu.velromex.library.network.dto.chat.OrderChatHistoryResponseDto
import eu.velromex.library.network.dto.chat.SendChatMessageRequestDto
import eu.velromex.library.network.dto.chat.SendChatMessageResponseDto
import eu.velromex.library.network.dto.history.BlockDriverDto
import eu.velromex.library.network.dto.history.FetchBlockedDriversRequestDto
import eu.velromex.library.network.dto.history.FetchBlockedDriversResponseDto
import eu.velromex.library.network.dto.history.OrderHistoryItemDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemResponseDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryResponseDto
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
import eu.velromex.library.network.dto.order.OrderWayPointsResponseDto
import eu.velromex.library.network.dto.order.RouteRequestDto
import eu.velromex.library.network.dto.order.RouteResponseDto
import eu.velromex.library.network.dto.order.TextMessageSendDto
import eu.velromex.library.network.dto.order.WayPointDto
import eu.velromex.library.network.tcp.TcpService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

/**
 * tcpService is a public property, so callers can reach the same channel that this class sends
 * every request on.
 */
class ClientOrderServiceImplementation(
    val tcpService: TcpService,
    private val velroMexConfig: VelroMexConfig
) : ClientOrderService {

    /**
     * The flag is read from TcpService's companion rather than from the tcpService instance, so
     * every caller gets the same AtomicBoolean no matter which instance they came through.
     */
    override fun getRequestInProgress(): AtomicBoolean = TcpService.inProgress

    override fun sendOrderRequest(orderRequestDto: OrderRequestDto): Single<OrderRequestResponseDto>
    = tcpService.sendRequest(orderRequestDto).map {
        // If checkForError throws, map turns that into the Single's error, so an error reply never
        // reaches Gson.
        it.checkForError(true, orderRequestDto.action)
        // A new Gson is built for each reply. also syncs the clock from ts and still returns the
        // parsed object unchanged.
        Gson().fromJson(it, OrderRequestResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }
    }

    override fun sendOrderAcceptDriver(acceptDriverDto: AcceptDriverDto): Completable
    = tcpService.sendRequest(acceptDriverDto).map {
        // ignoreElement drops whatever checkForError returns. The Completable completes once the
        // reply has arrived and passed the check, and fails with anything sendRequest or
        // checkForError raises.
        it.checkForError(false, acceptDriverDto.action)
    }.ignoreElement()

    override fun sendOrderCancel(cancelOrderDto: CancelOrderDto): Completable
    = tcpService.sendRequest(cancelOrderDto).map {
        it.checkForError(false, cancelOrderDto.action)
    }.ignoreElement()

    /**
     * This sends nothing and ignores both arguments. The Flowable never emits, errors or
     * completes, so a subscriber stays attached until it disposes; observeCoreDisconnect and
     * listenForPrintEvents behave the same way.
     */
    override fun listenForOrderStatus(userId: Long, unsubscribeTopicOnTerminate: Boolean): Flowable<JsonElement>
    = Flowable.never()

    override fun fetchOrderStatus(fosDto: FetchOrderStatusDto): Single<FetchOrderStatusResponseDto> {
        // This asks sendRequest not to retry on error, as fetchCanceledOrders also does, while
        // most other fetches here leave that argument at its default.
        return tcpService.sendRequest(fosDto, retryOnError = false).map {
            it.checkForError(true, fosDto.action)
            Gson().fromJson(it, FetchOrderStatusResponseDto::class.java).also { resp ->
                ServerTime.syncWithServerTime(resp.ts)
            }
        }
    }

    override fun observeCoreDisconnect(userId: Long): Flowable<JsonElement>
    = Flowable.never()

    override fun fetchCanceledOrders(fcoDto: FetchCanceledOrdersDto): Single<FetchCanceledOrdersResponseDto>
    = tcpService.sendRequest(fcoDto, retryOnError = false).map {
        // The check runs before parsing, just as in the other fetches, so a failed reply never
        // touches the server clock.
        it.checkForError(true, fcoDto.action)
        Gson().fromJson(it, FetchCanceledOrdersResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }
    }

    override fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable
    = tcpService.sendRequest(textMessageSendDto, false).map {
        it.checkForError(false, textMessageSendDto.action)
    }.ignoreElement()

    /**
     * This sends nothing and returns a Single that neither succeeds nor fails;
     * fetchResumeOrderDetails, fetchOrderChatHistory and getRoute do the same.
     */
    override fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto>
    = Single.never()

    override fun reviewOrder(orderReviewDto: OrderReviewDto): Completable
    = tcpService.sendRequest(orderReviewDto).map {
        // The first parameter of checkForError is left at its default, as it is in blockDriver and
        // unblockDriver.
        it.checkForError(action = orderReviewDto.action)
    }.ignoreElement()

    /**
     * Gson leaves a field absent from the JSON as null, and RxJava fails the Single on a null value.
     */
    override fun fetchOrderHistory(orderHistoryRequestDto: OrderHistoryRequestDto): Single<List<OrderHistoryItemDto>>
    = tcpService.sendRequest(orderHistoryRequestDto).map {
        it.checkForError(true, orderHistoryRequestDto.action)
        // The clock is synced from the whole response before only orderHistory is taken out of it,
        // so ts is used even though callers never see it.
        Gson().fromJson(it, OrderHistoryResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }.orderHistory
    }

    override fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto): Single<OrderHistoryItemDto>
    = tcpService.sendRequest(ohrDto).map {
        it.checkForError(true, ohrDto.action)
        // Only the orderHistoryItem field reaches the caller; if it is absent, the resulting null
        // fails the Single, as in fetchOrderHistory.
        Gson().fromJson(it, OrderHistoryItemResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }.orderHistoryItem
    }

    /**
     * As with the history fetch, a reply without the way point list fails rather than giving an
     * empty list.
     */
    override fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto): Single<List<WayPointDto>>
    = tcpService.sendRequest(orderWayPointsDto).map {
        it.checkForError(true, orderWayPointsDto.action)
        // ts is applied to the clock before the wrapper is dropped and just the list is returned.
        Gson().fromJson(it, OrderWayPointsResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }.wayPoints
    }

    override fun fetchBlockedDrivers(fbdDto: FetchBlockedDriversRequestDto): Single<List<OrderDriverDto>>
    = tcpService.sendRequest(fbdDto).map {
        it.checkForError(true, fbdDto.action)
        // Only the blockedDrivers list reaches the caller, and the rest of the response serves
        // only for the clock sync.
        Gson().fromJson(it, FetchBlockedDriversResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }.blockedDrivers
    }

    override fun blockDriver(bdDto: BlockDriverDto): Completable
    = tcpService.sendRequest(bdDto).map {
        // The reply content is discarded once checked, so blocking reports just completion or the
        // error.
        it.checkForError(action = bdDto.action)
    }.ignoreElement()

    override fun unblockDriver(udDto: UnblockDriverDto): Completable
    = tcpService.sendRequest(udDto).map {
        it.checkForError(action = udDto.action)
    }.ignoreElement()

    override fun fetchDriverEta(frtdEtaDto: FetchRealTimeDriverEtaDto): Single<MatrixEtaDto>
    = tcpService.sendRequest(frtdEtaDto).map {
        it.checkForError(true, frtdEtaDto.action)
        // The ETA reply is parsed straight into MatrixEtaDto, which carries ts itself rather than
        // sitting inside a wrapper response.
        Gson().fromJson(it, MatrixEtaDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }
    }

    override fun fetchDriversNearby(fdnDto: FetchDriversNearbyDto): Single<FetchDriversNearbyResponseDto>
    = tcpService.sendRequest(fdnDto).map {
        it.checkForError(true, fdnDto.action)
        // The whole response object is returned here, unlike the history and blocked-driver
        // fetches that unwrap a single field.
        Gson().fromJson(it, FetchDriversNearbyResponseDto::class.java).also { resp ->
            ServerTime.syncWithServerTime(resp.ts)
        }
    }

    override fun releaseDriverNearby(rdnDto: ReleaseDriverNearbyDto): Completable
    = tcpService.sendRequest(rdnDto, false).map {
        // No response DTO is parsed, so the server clock is not synced by this call.
        it.checkForError(false, rdnDto.action)
    }.ignoreElement()

    override fun uploadSensorData(sensorDataDto: SensorDataDto): Completable
    = tcpService.sendRequest(sensorDataDto, false).map {
        // As with releaseDriverNearby, only the check on the reply decides whether the Completable
        // succeeds.
        it.checkForError(false, sensorDataDto.action)
    }.ignoreElement()

    override fun listenForPrintEvents(userId: Long): Flowable<JsonElement>
    = Flowable.never()

    override fun fetchResumeOrderDetails(dto: FetchResumeOrderDetailsRequestDto): Single<FetchResumeOrderDetailsResponseDto>
    = Single.never()

    /**
     * This completes at once without sending dto; fetchNextOrderStart behaves the same way.
     */
    override fun onBoardConfirmation(dto: OnBoardConfirmationDto): Completable
    = Completable.complete()

    override fun fetchNextOrderStart(dto: FetchNextOrderStartDto): Completable
    = Completable.complete()

    override fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto>
    = Single.never()

    override fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto>
    = Single.never()

}
