/*
 * Sends order-related requests (order, cancel, chat, history, blocked drivers, ETA, nearby
 * drivers, sensor data, route) through MqttService and turns each raw string reply into an RxJava
 * type. Every request method builds its call from the DTO's userId and action, then calls
 * checkForError on the reply string. Methods with a typed result then parse the reply with Gson
 * and hand its ts to ServerTime before emitting it. Completable methods run only the check and
 * drop the value. Listener methods subscribe to topics through MqttService.listen and emit each
 * message as a parsed JsonElement, and the class keeps no mutable state of its own.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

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
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

class ClientOrderServiceMqttImplementation(private val mqttService: MqttService,
    private val velroMexConfig: VelroMexConfig) :
    ClientOrderService {

    /**
     * Each call builds a new flag set to false and keeps no reference to it, so a value set
     * through one returned flag is not seen by the next call.
     */
    override fun getRequestInProgress(): AtomicBoolean {
        return AtomicBoolean(false)
    }

    override fun sendOrderRequest(orderRequestDto: OrderRequestDto): Single<OrderRequestResponseDto> {
        // The userId is sent as a string, together with the action and the DTO itself; every
        // request method below builds its sendSyncRequest call from the same three parts.
        return mqttService.sendSyncRequest(orderRequestDto.userId.toString(), orderRequestDto.action, orderRequestDto)
            .map {
                // The reply is checked before it is parsed, so an exception thrown here fails the
                // Single through map and Gson never sees that reply.
                it.checkForError(true, null)
                // A new Gson instance is created for every reply rather than shared across calls.
                val responseDto = Gson().fromJson(it, OrderRequestResponseDto::class.java)
                // ServerTime is handed the ts of every typed reply in this class before the caller
                // receives the value, so replies parsed here keep feeding it server timestamps.
                ServerTime.syncWithServerTime(responseDto.ts)
                responseDto
            }
    }

    /**
     * Map runs only the check and ignoreElement discards its result, so completion means a reply
     * arrived and checkForError returned; an exception from the check becomes onError.
     */
    override fun sendOrderAcceptDriver(acceptDriverDto: AcceptDriverDto): Completable {
        return mqttService.sendSyncRequest(acceptDriverDto.userId.toString(), acceptDriverDto.action, acceptDriverDto).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun sendOrderCancel(cancelOrderDto: CancelOrderDto): Completable {
        return mqttService.sendSyncRequest(cancelOrderDto.userId.toString(), cancelOrderDto.action, cancelOrderDto).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    /**
     * The unsubscribeTopicOnTerminate flag goes to listen unchanged; the other two listeners leave
     * it at listen's default.
     */
    override fun listenForOrderStatus(
        userId: Long,
        unsubscribeTopicOnTerminate: Boolean
    ): Flowable<JsonElement> {
        // The trailing # is the MQTT multi-level wildcard, so every topic under the user's evt
        // prefix reaches this stream, for example both "42/evt/a" and "42/evt/a/b" for user 42.
        return mqttService.listen(userId.toString(), "$userId/evt/#", unsubscribeTopicOnTerminate)
            .flatMapMaybe {
                // A payload that is not valid JSON is skipped, and the stream goes on with the
                // events that follow it.
                try {
                    // The check sits inside the try, so if it throws JSONException the message is
                    // dropped just like a parse failure; an exception of any other type escapes
                    // flatMapMaybe and ends the whole stream with an error.
                    it.checkForError(false)
                    Maybe.just(JsonParser.parseString(it))
                } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
            }
    }

    override fun fetchOrderStatus(fosDto: FetchOrderStatusDto): Single<FetchOrderStatusResponseDto> {
        return mqttService.sendSyncRequest(fosDto.userId.toString(), fosDto.action, fosDto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, FetchOrderStatusResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto
        }
    }

    override fun observeCoreDisconnect(userId: Long): Flowable<JsonElement> {
        // The topic here is a fixed string, not built from userId; userId is passed only as
        // listen's first argument. Messages are handled the same way as in listenForOrderStatus,
        // except that checkForError is called with no arguments.
        return mqttService.listen(userId.toString(), "0000000000/evt/#")
            .flatMapMaybe {
                try {
                    it.checkForError()
                    Maybe.just(JsonParser.parseString(it))
                } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
            }
    }

    override fun fetchCanceledOrders(fcoDto: FetchCanceledOrdersDto): Single<FetchCanceledOrdersResponseDto> {
        return mqttService.sendSyncRequest(fcoDto.userId.toString(), fcoDto.action, fcoDto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, FetchCanceledOrdersResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto
        }
    }

    override fun sendMessage(textMessageSendDto: TextMessageSendDto): Completable {
        // Passes false as the fourth sendSyncRequest argument, as reviewOrder, releaseDriverNearby
        // and uploadSensorData also do, while getRoute passes true and the other request methods
        // leave it at its default.
        return mqttService.sendSyncRequest(textMessageSendDto.userId.toString(), textMessageSendDto.action, textMessageSendDto, false).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    /**
     * Unlike sendMessage, this parses the reply, so the caller gets the server's
     * SendChatMessageResponseDto and ServerTime gets its ts, rather than only a completion signal.
     */
    override fun sendChatMessage(dto: SendChatMessageRequestDto): Single<SendChatMessageResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto).map {
            it.checkForError(true, null)
            val chatResponse = Gson().fromJson(it, SendChatMessageResponseDto::class.java)
            ServerTime.syncWithServerTime(chatResponse.ts)
            chatResponse
        }
    }

    override fun reviewOrder(orderReviewDto: OrderReviewDto): Completable {
        return mqttService.sendSyncRequest(orderReviewDto.userId.toString(), orderReviewDto.action, orderReviewDto, false).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun fetchOrderHistory(orderHistoryRequestDto: OrderHistoryRequestDto):
            Single<List<OrderHistoryItemDto>> {
        return mqttService.sendSyncRequest(orderHistoryRequestDto.userId.toString(), orderHistoryRequestDto.action, orderHistoryRequestDto)
            .map {
                it.checkForError(true, null)
                val responseDto = Gson().fromJson(it, OrderHistoryResponseDto::class.java)
                ServerTime.syncWithServerTime(responseDto.ts)
                // Only the inner list is emitted; the wrapper's ts is used for ServerTime and then
                // dropped. If the reply carries no list, the mapped value is null and the Single
                // fails instead of emitting an empty list.
                responseDto.orderHistory
            }
    }

    override fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto):
            Single<OrderHistoryItemDto> {
        // As with fetchOrderHistory, only the inner item leaves the map, and fetchOrderWayPoints
        // and fetchBlockedDrivers unwrap their lists the same way, so a missing inner value fails
        // the Single.
        return mqttService.sendSyncRequest(ohrDto.userId.toString(), ohrDto.action, ohrDto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, OrderHistoryItemResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto.orderHistoryItem
        }
    }

    override fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto):
            Single<List<WayPointDto>> {
        return mqttService.sendSyncRequest(orderWayPointsDto.userId.toString(), orderWayPointsDto.action, orderWayPointsDto)
            .map {
                it.checkForError(true, null)
                val responseDto = Gson().fromJson(it, OrderWayPointsResponseDto::class.java)
                ServerTime.syncWithServerTime(responseDto.ts)
                responseDto.wayPoints
            }
    }

    override fun fetchBlockedDrivers(fbdDto: FetchBlockedDriversRequestDto): Single<List<OrderDriverDto>> {
        return mqttService.sendSyncRequest(fbdDto.userId.toString(), fbdDto.action, fbdDto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, FetchBlockedDriversResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto.blockedDrivers
        }
    }

    override fun blockDriver(bdDto: BlockDriverDto): Completable {
        // Calls checkForError with no arguments, as unblockDriver does, while the other
        // Completable methods such as sendOrderCancel call checkForError(false).
        return mqttService.sendSyncRequest(bdDto.userId.toString(), bdDto.action, bdDto).map {
            it.checkForError()
        }.ignoreElement()
    }

    override fun unblockDriver(udDto: UnblockDriverDto): Completable {
        return mqttService.sendSyncRequest(udDto.userId.toString(), udDto.action, udDto).map {
            it.checkForError()
        }.ignoreElement()
    }

    override fun fetchDriverEta(frtdEtaDto: FetchRealTimeDriverEtaDto): Single<MatrixEtaDto> {
        return mqttService.sendSyncRequest(frtdEtaDto.userId.toString(), frtdEtaDto.action, frtdEtaDto).map {
            it.checkForError(true, null)
            // MatrixEtaDto is parsed directly as the reply type, so it must carry its own ts
            // field, which is read on the next line for ServerTime.
            val responseDto = Gson().fromJson(it, MatrixEtaDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto
        }
    }

    override fun fetchDriversNearby(fdnDto: FetchDriversNearbyDto): Single<FetchDriversNearbyResponseDto> {
        return mqttService.sendSyncRequest(fdnDto.userId.toString(), fdnDto.action, fdnDto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, FetchDriversNearbyResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto
        }
    }

    override fun releaseDriverNearby(rdnDto: ReleaseDriverNearbyDto): Completable {
        return mqttService.sendSyncRequest(rdnDto.userId.toString(), rdnDto.action, rdnDto, false).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun uploadSensorData(sensorDataDto: SensorDataDto): Completable {
        return mqttService.sendSyncRequest(sensorDataDto.userId.toString(), sensorDataDto.action, sensorDataDto, false).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun listenForPrintEvents(userId: Long): Flowable<JsonElement> {
        // This topic has no wildcard, so only messages published on exactly
        // "<userId>/evtnr/winnerDriverReport" arrive; invalid JSON is skipped as in the other
        // listeners.
        return mqttService.listen(userId.toString(), "$userId/evtnr/winnerDriverReport")
            .flatMapMaybe {
                try {
                    it.checkForError()
                    Maybe.just(JsonParser.parseString(it))
                } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
            }
    }

    override fun fetchResumeOrderDetails(dto: FetchResumeOrderDetailsRequestDto): Single<FetchResumeOrderDetailsResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto).map {
            it.checkForError(true, null)
            val responseDto = Gson().fromJson(it, FetchResumeOrderDetailsResponseDto::class.java)
            ServerTime.syncWithServerTime(responseDto.ts)
            responseDto
        }
    }

    override fun onBoardConfirmation(dto: OnBoardConfirmationDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun fetchNextOrderStart(dto: FetchNextOrderStartDto): Completable {
        // The reply is checked and then discarded; no data from it reaches the caller, which sees
        // only completion or an error.
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto).map {
            it.checkForError(false)
        }.ignoreElement()
    }

    override fun fetchOrderChatHistory(dto: OrderChatHistoryRequestDto): Single<OrderChatHistoryResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto).map {
            it.checkForError(true, null)
            val chatResponse = Gson().fromJson(it, OrderChatHistoryResponseDto::class.java)
            ServerTime.syncWithServerTime(chatResponse.ts)
            chatResponse
        }
    }

    override fun getRoute(routeDto: RouteRequestDto): Single<RouteResponseDto> {
        // True is passed explicitly as the fourth argument; after that, the route reply goes
        // through the usual check, Gson parse and ServerTime steps.
        return mqttService.sendSyncRequest(routeDto.userId.toString(), routeDto.action, routeDto, true).map {
            it.checkForError(true, null)
            val routeResponse = Gson().fromJson(it, RouteResponseDto::class.java)
            ServerTime.syncWithServerTime(routeResponse.ts)
            routeResponse
        }
    }
}
