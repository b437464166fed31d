package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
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
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.utils.ServerTime
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

/**
 * MQTT-backed DriverOrderService. Nearly every call is keyed on the user id as a String, so
 * listeners and requests for one user share one key. Replies are plain text that this class parses
 * with Gson.
 */
class DriverOrderServiceMqttImplementation(private val mqttService: MqttService) : DriverOrderService {



    /**
     * This flag indicates if there is any fetch pending message request pending
     */
    override fun getRequestInProgress(): AtomicBoolean {
        // Every call builds a new AtomicBoolean that starts as false, so callers do not share one
        // instance across calls.
        return AtomicBoolean()
    }

    /**
     * This request will start listening for pending messages that the bus has for the current driver.
     *
     * @param userId we are interested in getting pending messages for this user
     * @return we return a flowable that will broadcast all fetchPendingMessageResponses
     */
    @Suppress("CheckResult")
    override fun fetchPendingMessages(userId: Int): Flowable<JsonElement> {
        // In MQTT, "#" matches every level under "$userId/evt", so this stream also receives
        // messages on the "instanceDisconnect" topic that observeInstanceDisconnect listens to. It
        // does not cover "$userId/evtnr/...".
        return mqttService.listen(userId.toString(), "$userId/evt/#")
                .flatMapMaybe {
                    // checkForError runs before parsing, so whatever it does with an error reply
                    // happens before the text reaches the JSON parser.
                    // A message that is not valid JSON is skipped; the subscription goes on.
                    try {
                        it.checkForError()
                        Maybe.just(JsonParser.parseString(it))
                    } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
                }
    }

    override fun stopListenForEvents(userId: Int): Completable {
        // Uses the same key as the listen and sendSyncRequest calls for this user.
        return mqttService.disconnect(userId.toString())
    }

    /**
     * observe the disconnection initiated
     * by the backend
     */
    @Suppress("CheckResult")
    override fun observeCoreDisconnect(userId: Int): Flowable<JsonElement> {
        // This topic does not depend on userId, but it is still listened on under the user's key,
        // so stopListenForEvents for that user also covers it.
        return mqttService.listen(userId.toString(), "0000000000/evt/#")
                .flatMapMaybe {
                    try {
                        it.checkForError()
                        Maybe.just(JsonParser.parseString(it))
                    } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
                }
    }

    /**
     * observer wether the current device is disconnected
     */
    @Suppress("CheckResult")
    override fun observeDeviceDisconnect(userId: Int, identifier: String): Flowable<JsonElement> {
        // identifier becomes one level of the MQTT topic. It must not contain "/", "+" or "#", or
        // the subscription would match a different set of topics.
        return mqttService.listen(userId.toString(), "$userId/$identifier/deviceDisconnect")
                .flatMapMaybe {
                    try {
                        it.checkForError()
                        Maybe.just(JsonParser.parseString(it))
                    } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
                }
    }

    /**
     * This topic also matches the "$userId/evt/#" wildcard in fetchPendingMessages, so the same
     * message can arrive on both streams.
     */
    @Suppress("CheckResult")
    override fun observeInstanceDisconnect(userId:Int): Flowable<JsonElement> {
        return mqttService.listen(userId.toString(), "$userId/evt/instanceDisconnect")
                .flatMapMaybe {
                    try {
                        it.checkForError()
                        Maybe.just(JsonParser.parseString(it))
                    } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
                }
    }

    /**
     * Used when a previous fetchPendingMessages request was interrupted
     * to get updated results.
     *
     * @param fpmDto [FetchPendingMessageDto] dto to send
     * @return [Single] with [FetchPendingMessageResponseDto]
     */
    override fun fetchPendingMessagesSync(fpmDto: FetchPendingMessageDto): Single<FetchPendingMessageResponseDto> =
            mqttService.sendSyncRequest(fpmDto.userId.toString(), fpmDto.action, fpmDto)
                    .map {
                        // The error check runs first, so a failed reply is handled before any
                        // typed parsing.
                        it.checkForError(true, null)
                        // The reply's ts is passed to ServerTime inside apply, before the DTO is
                        // emitted, so subscribers already see synced time.
                        return@map Gson().fromJson(it, FetchPendingMessageResponseDto::class.java).apply {
                            ServerTime.syncWithServerTime(ts)
                        }
                    }

    /**
     * This request triggers resumeOrder.
     *
     * @return a [Single] with the [ResumeOrderResponseDto]
     */
    override fun triggerResumeOrder(roDto: ResumeOrderDto): Single<ResumeOrderResponseDto> {
        return mqttService.sendSyncRequest(roDto.userId.toString(), roDto.action, roDto)
                .map {
                    it.checkForError(true, null)
                    return@map Gson().fromJson(it, ResumeOrderResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * This method will notify the server that the driver accepted pick up
     * and is on the way on the pickup spot
     *
     * @param acceptOrderDto the payload send
     */

    override fun acceptOrder(acceptOrderDto: AcceptOrderDto): Completable {
        return mqttService.sendSyncRequest(acceptOrderDto.userId.toString(), acceptOrderDto.action, acceptOrderDto)
                .map {
                    // Only the error check matters here. ignoreElement drops the reply, and
                    // anything thrown in map still fails the Completable.
                    it.checkForError()
                }
                .ignoreElement()
    }

    /**
     * This method will notify the server that the driver cancelled the current order.
     *
     * @param cancelOrderDto the cancel order dto
     */
    override fun cancelOrder(cancelOrderDto: CancelOrderDto): Completable {
        return mqttService.sendSyncRequest(cancelOrderDto.userId.toString(), cancelOrderDto.action, cancelOrderDto)
                .map {
                    it.checkForError()
                }
                .ignoreElement()
    }

    /**
     * This method sends order milestones to the back end
     *
     * @param orderMilestoneDto the request object for sending order milestones
     */
    override fun sendOrderMilestone(orderMilestoneDto: OrderMilestoneDto): Single<OrderMilestoneResponseDto> {
        return mqttService.sendSyncRequest(orderMilestoneDto.userId.toString(), orderMilestoneDto.action, orderMilestoneDto)
                .map {
                    it.checkForError(true, null)
                    return@map Gson().fromJson(it, OrderMilestoneResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * Allows the driver to send a rating to a user
     *
     * @param orderReviewDto the dto to send
     */
    override fun reviewOrder(orderReviewDto: OrderReviewDto): Completable {
        return mqttService.sendSyncRequest(orderReviewDto.userId.toString(), orderReviewDto.action, orderReviewDto)
                .map {
                    it.checkForError()
                }
                .ignoreElement()
    }

    /**
     * This allows the driver to update the trip fare.
     *
     * @param tripFareDto the dto to send
     */
    override fun updateTripFare(tripFareDto: TripFareDto): Completable {
        return mqttService.sendSyncRequest(tripFareDto.userId.toString(), tripFareDto.action, tripFareDto)
                .map {
                    it.checkForError()
                }
                .ignoreElement()
    }

    /**
     * This allows the user to send a message to a driver
     *
     * @param textMessageSendDto the dto to send
     */
    override fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable {
        // The fourth argument is the retry flag that sendChatMessage passes by name, and here it
        // is off.
        return mqttService.sendSyncRequest(textMessageSendDto.userId.toString(), textMessageSendDto.action, textMessageSendDto, false)
                .map {
                    // This call passes false to checkForError, unlike the no-argument form used by
                    // most Completable calls.
                    it.checkForError(false)
                }
                .ignoreElement()
    }

    /**
     * Send a chat message to a specific order
     *
     * @param dto, the Dto to send
     * @return possible response to the chat message
     */
    override fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto> {
        // Retry is off for this request.
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto, retry = false)
                .map {
                    it.checkForError(true, null)
                    // apply returns the DTO itself, so the emitted value is the parsed response
                    // after the ServerTime sync.
                    Gson().fromJson(it, SendChatMessageResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * This method uploads the sensor data.
     * We don't expect an acknowledgment here.
     *
     * @param sensorDataDto the sensor data to upload
     * @return [Completable]
     */
    override fun uploadSensorData(sensorDataDto: SensorDataDto): Completable {
        // This is keyed on driverId rather than userId, and it has no checkForError. Whatever text
        // comes back is dropped by ignoreElement.
        return mqttService.sendSyncRequest(sensorDataDto.driverId.toString(), sensorDataDto.action, sensorDataDto, false).ignoreElement()
    }

    /**
     * This method uploads the sensor data and expects a response.
     *
     * @param sensorDataDto the sensor data to upload
     * @return [Single] of [SensorDataDto]
     */
    override fun uploadSensorDataMatch(sensorDataDto: SensorDataDto): Single<SensorDataDto> =
            mqttService.sendSyncRequest(sensorDataDto.driverId.toString(), sensorDataDto.action, sensorDataDto, true)
                    .map {
                        it.checkForError(true, null)
                        return@map Gson().fromJson(it, SensorDataDto::class.java).apply {
                            ServerTime.syncWithServerTime(ts)
                        }
                    }

    /**
     * This method will get a route from the server (both polyline and turn by turn instructions),
     * that should be used as a guideline for following the route on the driver's map
     *
     * @param routeDto request with the parameters
     * @return response with the route
     */
    override fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto> {
        // Retry is passed explicitly as true.
        return mqttService.sendSyncRequest(routeDto.userId.toString(), routeDto.action, routeDto, true)
                .map {
                    it.checkForError(true, null)
                    return@map Gson().fromJson(it, RouteResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * This method will get a route from the server (both polyline and turn by turn instructions),
     * that should be used as a guideline for following the route on the driver's map
     *
     * @param routeDto request with the parameters
     * @return response with the route
     */
    override fun getRouteEquinox(routeDto: RouteRequestEquinoxDto): Single<RouteResponseDto> {
        // driverId is used as the key without conversion, unlike the userId.toString() keys in the
        // other calls.
        return mqttService.sendSyncRequest(routeDto.driverId, routeDto.action, routeDto, true)
                .map {
                    it.checkForError(true, null)
                    return@map Gson().fromJson(it, RouteResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * Subscribe to airport order notifications.
     *
     * @param staDto, the Dto to send
     */
    override fun subscribeToAirport(staDto: SubscribeToAirportDto): Completable {
        return mqttService.sendSyncRequest(staDto.userId.toString(), staDto.action, staDto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * Log a request event
     * @param lreDto, the Dto to send
     */
    override fun logRequestEvent(lreDto: LogRequestEventDto): Completable {
        // Retry is off, and the reply check passes false, matching sendMessage.
        return mqttService.sendSyncRequest(lreDto.userId.toString(), lreDto.action, lreDto, false)
                .map {
                    it.checkForError(false)
                }.ignoreElement()
    }

    /**
     * Start a pro session
     *
     * @param pssDto, the Dto to send
     * @return a [Single] which emits the session id
     */
    override fun proSessionStart(pssDto: ProSessionStartSendDto): Single<Int?> {
        // The Single's value type is Int?, matching the nullable sessionId read from the reply.
        return mqttService.sendSyncRequest(pssDto.userId.toString(), pssDto.action, pssDto)
                .map {
                    it.checkForError(true, null)
                    Gson().fromJson(it, ProSessionStartReceiveDto::class.java).apply {
                        // The time sync runs inside apply before sessionId is read, so it happens
                        // even though only the id is emitted.
                        ServerTime.syncWithServerTime(ts)
                    }?.sessionId
                }
    }

    /**
     * Pause a pro session
     *
     * @param pspDto, the Dto to send
     */
    override fun proSessionPause(pspDto: ProSessionPauseDto): Completable {
        return mqttService.sendSyncRequest(pspDto.userId.toString(), pspDto.action, pspDto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * Resume a pro session
     *
     * @param psrDto, the Dto to send
     */
    override fun proSessionResume(psrDto: ProSessionResumeDto): Completable {
        return mqttService.sendSyncRequest(psrDto.userId.toString(), psrDto.action, psrDto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * Stop a pro session
     *
     * @param pssDto, the Dto to send
     */
    override fun proSessionStop(pssDto: ProSessionStopDto): Completable {
        return mqttService.sendSyncRequest(pssDto.userId.toString(), pssDto.action, pssDto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * Fetch the stats of a pro session
     *
     * @param pssDto, the Dto to send
     */
    override fun proSessionStats(pssDto: ProSessionStatsSendDto): Single<ProSessionStatsReceiveDto> {
        return mqttService.sendSyncRequest(pssDto.userId.toString(), pssDto.action, pssDto)
                .map {
                    it.checkForError(true, null)
                    Gson().fromJson(it, ProSessionStatsReceiveDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * Upload an equinox trip
     *
     * @param uetDto, the Dto to send
     */
    override fun uploadEquinoxTrip(uetDto: UploadEquinoxTripDto): Completable {
        // Retry is off for trip uploads.
        return mqttService.sendSyncRequest(uetDto.userId.toString(), uetDto.action, uetDto, retry = false)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * set the filter distance range
     *
     * @param osdrDto, the Dto to send
     * @return a [Completable]
     */
    override fun setOrderDistanceRange(osdrDto: OrderSetDistanceRangeDto): Completable {
        return mqttService.sendSyncRequest(osdrDto.userId.toString(), osdrDto.action, osdrDto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    /**
     * This method listens for next order start messages
     */
    @Suppress("CheckResult")
    override fun fetchNextOrderStart(userId: Int): Flowable<NextOrderStartDto> {
        // "evtnr" lies outside the "$userId/evt/#" wildcard, so these messages reach only this
        // stream. Each message is typed into NextOrderStartDto, and its ts updates ServerTime.
        return mqttService.listen(userId.toString(), "$userId/evtnr/nextOrderStart/#")
                .flatMapMaybe {
                    // Because this runs inside a listen stream, an exception thrown here ends the
                    // Flowable rather than a single request; a message that is not valid JSON is skipped.
                    try {
                        it.checkForError(true, null)
                        Maybe.just(Gson().fromJson(it, NextOrderStartDto::class.java).apply {
                            ServerTime.syncWithServerTime(ts)
                        })
                    } catch (e: JSONException) { Maybe.empty<NextOrderStartDto>() } catch (e: JsonParseException) { Maybe.empty<NextOrderStartDto>() }
                }
    }

    /**
     * Send a request to retrieve an order's chat history this driver participated in
     *
     * @param dto, the Dto to send
     * @return the order's chat history
     */
    override fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
                .map {
                    it.checkForError(true, null)
                    Gson().fromJson(it, OrderChatHistoryResponseDto::class.java).apply {
                        ServerTime.syncWithServerTime(ts)
                    }
                }
    }

    /**
     * call setUpcomingOrders to the server
     *
     * @param dto, the Dto to send
     */
    override fun setUpcomingOrdersEnabled(dto: OrderSetUpcomingEnabledDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    override fun setRequestDestinationAddress(dto: SetDestinationAddressDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

    override fun setServiceCategories(dto: SetDriverServiceCategoriesDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
                .map {
                    it.checkForError()
                }.ignoreElement()
    }

}
