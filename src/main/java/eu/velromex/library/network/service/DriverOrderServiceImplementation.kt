/*
 * Maps driver-order operations onto request/reply exchanges over one TcpService. Most calls hand
 * their DTO to sendRequest and then run checkForError on the JsonElement reply. Calls that return
 * data parse the reply with Gson into a response DTO and pass its ts field to
 * ServerTime.syncWithServerTime, so each such reply also adjusts the shared server clock.
 * Command-style calls drop the reply and report only completion or error as a Completable. Several
 * members send nothing and return streams that never emit or are already complete.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import eu.velromex.library.network.dto.chat.OrderChatHistoryRequestDto
import eu.velromex.library.network.dto.chat.OrderChatHistoryResponseDto
import eu.velromex.library.network.dto.chat.SendChatMessageRequestDto
import eu.velromex.library.network.dto.chat.SendChatMessageResponseDto
import eu.velromex.library.network.dto.keepalive.FetchPendingMessageDto
import eu.velromex.library.network.dto.keepalive.FetchPendingMessageResponseDto
import eu.velromex.library.network.dto.keepalive.SensorDataDto
import eu.velromex.library.network.dto.order.AcceptOrderDto
import eu.velromex.library.network.dto.order.CancelOrderDto
import eu.velromex.library.network.dto.order.LogRequestEventDto
import eu.velromex.library.network.dto.order.NextOrderStartDto
import eu.velromex.library.network.dto.order.OrderMilestoneDto
import eu.velromex.library.network.dto.order.OrderMilestoneResponseDto
import eu.velromex.library.network.dto.order.OrderReviewDto
import eu.velromex.library.network.dto.order.OrderSetDistanceRangeDto
import eu.velromex.library.network.dto.order.OrderSetUpcomingEnabledDto
import eu.velromex.library.network.dto.order.ResumeOrderDto
import eu.velromex.library.network.dto.order.ResumeOrderResponseDto
import eu.velromex.library.network.dto.order.RouteRequestDto
import eu.velromex.library.network.dto.order.RouteRequestEquinoxDto
import eu.velromex.library.network.dto.order.RouteResponseDto
import eu.velromex.library.network.dto.order.SetDestinationAddressDto
import eu.velromex.library.network.dto.order.SetDriverServiceCategoriesDto
import eu.velromex.library.network.dto.order.SubscribeToAirportDto
import eu.velromex.library.network.dto.order.TextMessageSendDto
import eu.velromex.library.network.dto.order.TripFareDto
import eu.velromex.library.network.dto.order.UploadEquinoxTripDto
import eu.velromex.library.network.dto.session.ProSessionPauseDto
import eu.velromex.library.network.dto.session.ProSessionResumeDto
import eu.velromex.library.network.dto.session.ProSessionStartReceiveDto
import eu.velromex.library.network.dto.session.ProSessionStartSendDto
import eu.velromex.library.network.dto.session.ProSessionStatsReceiveDto
import eu.velromex.library.network.dto.session.ProSessionStatsSendDto
import eu.velromex.library.network.dto.session.ProSessionStopDto
import eu.velromex.library.network.tcp.TcpService
import eu.velromex.library.utils.ServerTime
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds no state of its own beyond the injected tcpService, so every exchange, including the
 * shared in-progress flag, goes through TcpService.
 */
internal class DriverOrderServiceImplementation(private val tcpService: TcpService) : DriverOrderService {

    /**
     * Returns the static flag on TcpService rather than a per-instance one, so any caller that
     * reads or flips it sees the same value as every other user of TcpService.
     */
    override fun getRequestInProgress(): AtomicBoolean {
        return TcpService.inProgress
    }

    /**
     * Flowable.never() emits nothing and never terminates, so a subscriber here waits with no
     * item, error or completion. The same holds for the other observe methods below that return
     * never().
     */
    override fun fetchPendingMessages(userId: Int): Flowable<JsonElement> {
        return Flowable.never()
    }

    /**
     * Completes at once without contacting the server.
     */
    override fun stopListenForEvents(userId: Int): Completable {
        return Completable.complete()
    }

    override fun observeCoreDisconnect(userId: Int): Flowable<JsonElement> {
        return Flowable.never()
    }

    override fun observeDeviceDisconnect(userId: Int, identifier: String): Flowable<JsonElement> {
        return Flowable.never()
    }

    override fun observeInstanceDisconnect(userId: Int): Flowable<JsonElement> {
        return Flowable.never()
    }

    /**
     * Unlike fetchPendingMessages, this one really performs a single round trip and yields one
     * parsed reply.
     */
    override fun fetchPendingMessagesSync(fpmDto: FetchPendingMessageDto): Single<FetchPendingMessageResponseDto> {
        return tcpService.sendRequest(fpmDto)
            .map<FetchPendingMessageResponseDto> {
                // checkForError runs before any parsing, so an error reply is examined before Gson
                // conversion or clock sync take place.
                it.checkForError(true, fpmDto.action)
                val response = Gson().fromJson(it, FetchPendingMessageResponseDto::class.java)
                // Each successful parsed reply refreshes the server clock from its ts field. The
                // other data-returning methods repeat this step, keeping ServerTime current
                // whichever call happens to run.
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun triggerResumeOrder(roDto: ResumeOrderDto): Single<ResumeOrderResponseDto> {
        // Passes an explicit timeout of 10000 in place of sendRequest's default, which the other
        // calls in this class use.
        return tcpService.sendRequest(roDto, timeout = 10000)
            .map<ResumeOrderResponseDto> {
                it.checkForError(true, roDto.action)
                val response = Gson().fromJson(it, ResumeOrderResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun acceptOrder(acceptOrderDto: AcceptOrderDto): Completable {
        return tcpService.sendRequest(acceptOrderDto)
            .map {
                it.checkForError(action = acceptOrderDto.action)
            }
            .ignoreElement()
    }

    override fun cancelOrder(cancelOrderDto: CancelOrderDto): Completable {
        return tcpService.sendRequest(cancelOrderDto)
            .map {
                it.checkForError(action = cancelOrderDto.action)
            }
            .ignoreElement()
    }

    override fun sendOrderMilestone(orderMilestoneDto: OrderMilestoneDto): Single<OrderMilestoneResponseDto> {
        return tcpService.sendRequest(orderMilestoneDto)
            .map<OrderMilestoneResponseDto> {
                it.checkForError(true, orderMilestoneDto.action)
                val response = Gson().fromJson(it, OrderMilestoneResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun reviewOrder(orderReviewDto: OrderReviewDto): Completable {
        return tcpService.sendRequest(orderReviewDto)
            .map {
                it.checkForError(action = orderReviewDto.action)
            }
            .ignoreElement()
    }

    override fun updateTripFare(tripFareDto: TripFareDto): Completable {
        return tcpService.sendRequest(tripFareDto)
            .map {
                it.checkForError(action = tripFareDto.action)
            }
            .ignoreElement()
    }

    override fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable {
        // Passes false as sendRequest's second argument and false as checkForError's first, where
        // most calls use the defaults or true. The same pair of values appears in logRequestEvent.
        return tcpService.sendRequest(textMessageSendDto, false)
            .map {
                it.checkForError(false, textMessageSendDto.action)
            }
            .ignoreElement()
    }

    /**
     * Single.never() never succeeds or fails, so a caller waiting on this result blocks until it
     * disposes the subscription.
     */
    override fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto> {
        return Single.never()
    }

    override fun uploadSensorData(sensorDataDto: SensorDataDto): Completable {
        // No checkForError step here. The Completable finishes on any reply and errors only if
        // sendRequest itself fails.
        return tcpService.sendRequest(sensorDataDto, false).ignoreElement()
    }

    /**
     * Sends the same SensorDataDto type as uploadSensorData, but with true as the second argument.
     * The reply is parsed back into a SensorDataDto after the check and clock sync.
     */
    override fun uploadSensorDataMatch(sensorDataDto: SensorDataDto): Single<SensorDataDto> {
        return tcpService.sendRequest(sensorDataDto, true).map {
            it.checkForError(true, sensorDataDto.action)
            val response = Gson().fromJson(it, SensorDataDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            response
        }
    }

    /**
     * getRoute and getRouteEquinox differ only in the request DTO type. Both decode the reply as
     * RouteResponseDto.
     */
    override fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto> {
        return tcpService.sendRequest(routeDto)
            .map<RouteResponseDto> {
                it.checkForError(true, routeDto.action)
                val response = Gson().fromJson(it, RouteResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun getRouteEquinox(routeDto: RouteRequestEquinoxDto): Single<RouteResponseDto> {
        return tcpService.sendRequest(routeDto)
            .map<RouteResponseDto> {
                it.checkForError(true, routeDto.action)
                val response = Gson().fromJson(it, RouteResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun subscribeToAirport(staDto: SubscribeToAirportDto): Completable {
        return tcpService.sendRequest(staDto)
            .map {
                it.checkForError(action = staDto.action)
            }
            .ignoreElement()
    }

    override fun logRequestEvent(lreDto: LogRequestEventDto): Completable {
        return tcpService.sendRequest(lreDto, false)
            .map {
                it.checkForError(false, lreDto.action)
            }
            .ignoreElement()
    }

    /**
     * Yields only the session id from the start reply, not the whole ProSessionStartReceiveDto.
     */
    override fun proSessionStart(pssDto: ProSessionStartSendDto): Single<Int?> {
        return tcpService.sendRequest(pssDto)
            .map<Int?> {
                it.checkForError(true, pssDto.action)
                val response = Gson().fromJson(it, ProSessionStartReceiveDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                // The value is typed Int?, so subscribers must handle a null session id.
                response?.sessionId
            }
    }

    override fun proSessionPause(pspDto: ProSessionPauseDto): Completable {
        return tcpService.sendRequest(pspDto)
            .map {
                it.checkForError(action = pspDto.action)
            }
            .ignoreElement()
    }

    override fun proSessionResume(psrDto: ProSessionResumeDto): Completable {
        return tcpService.sendRequest(psrDto)
            .map {
                it.checkForError(action = psrDto.action)
            }
            .ignoreElement()
    }

    override fun proSessionStop(pssDto: ProSessionStopDto): Completable {
        return tcpService.sendRequest(pssDto)
            .map {
                it.checkForError(action = pssDto.action)
            }
            .ignoreElement()
    }

    /**
     * Follows the same check, parse and clock-sync sequence as the other data calls, returning the
     * whole stats DTO.
     */
    override fun proSessionStats(pssDto: ProSessionStatsSendDto): Single<ProSessionStatsReceiveDto> {
        return tcpService.sendRequest(pssDto)
            .map<ProSessionStatsReceiveDto> {
                it.checkForError(true, pssDto.action)
                val response = Gson().fromJson(it, ProSessionStatsReceiveDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun uploadEquinoxTrip(uetDto: UploadEquinoxTripDto): Completable {
        // Names retryOnError = false explicitly, while its check uses checkForError's default
        // first argument.
        return tcpService.sendRequest(uetDto, retryOnError = false)
            .map {
                it.checkForError(action = uetDto.action)
            }
            .ignoreElement()
    }

    override fun setOrderDistanceRange(osdrDto: OrderSetDistanceRangeDto): Completable {
        return tcpService.sendRequest(osdrDto)
            .map {
                it.checkForError(action = osdrDto.action)
            }
            .ignoreElement()
    }

    /**
     * Like the other never-returning members, this emits no NextOrderStartDto and never
     * terminates.
     */
    override fun fetchNextOrderStart(userId: Int): Flowable<NextOrderStartDto> {
        return Flowable.never()
    }

    /**
     * Returns a Single that never resolves, so no chat history is ever delivered to the caller.
     */
    override fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto> {
        return Single.never()
    }

    /**
     * The last three methods follow the command pattern: send with defaults, run the check for its
     * side effect, then discard the reply.
     */
    override fun setUpcomingOrdersEnabled(dto: OrderSetUpcomingEnabledDto): Completable {
        return tcpService
            .sendRequest(dto)
            .map({
                it.checkForError(action = dto.action)
            })
            .ignoreElement()
    }

    override fun setRequestDestinationAddress(dto: SetDestinationAddressDto): Completable {
        return tcpService
            .sendRequest(dto)
            .map({
                it.checkForError(action = dto.action)
            })
            .ignoreElement()
    }

    override fun setServiceCategories(dto: SetDriverServiceCategoriesDto): Completable {
        return tcpService
            .sendRequest(dto)
            .map({
                it.checkForError(action = dto.action)
            })
            .ignoreElement()
    }

}
