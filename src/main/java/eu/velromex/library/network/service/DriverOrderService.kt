/*
 * Declares the driver-side order calls: an event feed and three disconnect streams keyed by user
 * id, plus order accept, cancel, resume, milestones, reviews, fares, messages and chat. It also
 * covers sensor uploads, routes, airport subscription, pro sessions, distance range, upcoming
 * orders, destination address and service categories. Streams are RxJava 2 Flowables, four of the
 * five emitting raw Gson JsonElement values that callers must parse themselves. One-shot requests
 * are Singles or Completables. Besides the calls, the interface exposes an AtomicBoolean through
 * which callers can coordinate whether a request is running.
 */
package eu.velromex.library.network.service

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
import eu.velromex.library.network.dto.session.ProSessionStartSendDto
import eu.velromex.library.network.dto.session.ProSessionStatsReceiveDto
import eu.velromex.library.network.dto.session.ProSessionStatsSendDto
import eu.velromex.library.network.dto.session.ProSessionStopDto
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

interface DriverOrderService {
    /**
     * Handing out the AtomicBoolean itself, not its value, lets callers test and set it in one
     * step. For example, if two threads call compareAndSet(false, true), only the first gets true
     * and may start its request.
     */
    fun getRequestInProgress(): AtomicBoolean

    /**
     * The feed emits untyped JSON, so each consumer parses every element itself.
     * fetchPendingMessagesSync below answers once with a typed FetchPendingMessageResponseDto
     * instead.
     */
    fun fetchPendingMessages(userId: Int): Flowable<JsonElement>

    /**
     * Takes the same userId as the streams around it and completes without a value.
     */
    fun stopListenForEvents(userId: Int): Completable

    /**
     * Core, device and instance disconnects are three separate streams; only the device variant
     * needs an identifier beside the user id.
     */
    fun observeCoreDisconnect(userId: Int): Flowable<JsonElement>

    fun observeDeviceDisconnect(userId: Int, identifier: String): Flowable<JsonElement>

    fun observeInstanceDisconnect(userId: Int): Flowable<JsonElement>

    fun fetchPendingMessagesSync(fpmDto: FetchPendingMessageDto): Single<FetchPendingMessageResponseDto>

    /**
     * Resuming an order answers with a ResumeOrderResponseDto, while accept and cancel below only
     * report completion.
     */
    fun triggerResumeOrder(roDto: ResumeOrderDto): Single<ResumeOrderResponseDto>

    fun acceptOrder(acceptOrderDto: AcceptOrderDto): Completable

    fun cancelOrder(cancelOrderDto: CancelOrderDto): Completable

    /**
     * Unlike accept, cancel, review and fare update, which are Completable, a milestone answers
     * with its own response DTO.
     */
    fun sendOrderMilestone(orderMilestoneDto: OrderMilestoneDto): Single<OrderMilestoneResponseDto>

    fun reviewOrder(orderReviewDto: OrderReviewDto): Completable

    fun updateTripFare(tripFareDto: TripFareDto): Completable

    fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable

    fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto>

    /**
     * Both upload calls take a SensorDataDto. This one only reports completion, while
     * uploadSensorDataMatch hands back a SensorDataDto of the same type.
     */
    fun uploadSensorData(sensorDataDto: SensorDataDto): Completable

    fun uploadSensorDataMatch(sensorDataDto: SensorDataDto): Single<SensorDataDto>

    /**
     * Both route calls yield a RouteResponseDto from different request types, so the response
     * handling can be shared.
     */
    fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto>

    fun getRouteEquinox(routeDto: RouteRequestEquinoxDto): Single<RouteResponseDto>

    fun subscribeToAirport(staDto: SubscribeToAirportDto): Completable

    fun logRequestEvent(lreDto: LogRequestEventDto): Completable

    /**
     * Of the five session calls, only start and stats return data; start's whole result is a
     * nullable Int.
     */
    fun proSessionStart(pssDto: ProSessionStartSendDto): Single<Int?>

    fun proSessionPause(pspDto: ProSessionPauseDto): Completable

    fun proSessionResume(psrDto: ProSessionResumeDto): Completable

    fun proSessionStop(pssDto: ProSessionStopDto): Completable

    fun proSessionStats(pssDto: ProSessionStatsSendDto): Single<ProSessionStatsReceiveDto>

    fun uploadEquinoxTrip(uetDto: UploadEquinoxTripDto): Completable

    fun setOrderDistanceRange(osdrDto: OrderSetDistanceRangeDto): Completable

    /**
     * The only stream here that is already typed: it emits NextOrderStartDto objects instead of
     * raw JSON.
     */
    fun fetchNextOrderStart(userId: Int): Flowable<NextOrderStartDto>

    fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto>

    fun setUpcomingOrdersEnabled(dto: OrderSetUpcomingEnabledDto): Completable

    fun setRequestDestinationAddress(dto: SetDestinationAddressDto): Completable

    fun setServiceCategories(dto: SetDriverServiceCategoriesDto): Completable
}
