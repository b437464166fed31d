/*
 * Turns the client's order actions into calls on ClientOrderService and maps the DTO replies into
 * repository models. Most methods read the stored account on every call and take its userId from
 * it. Request-style methods fall back to 0 when the userId is missing, while fetchOrderStatus,
 * fetchOrderStatusSync and fetchCanceledOrdersSync fail with MissingLoginDetailsException instead.
 * Order updates arrive either as a pushed stream or by polling on a timer, and both drop work
 * while the loginInProgress flag is set. Errors that shouldThrow rejects end these streams quietly
 * instead of failing them.
 */
package eu.velromex.library.repository.repos

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import eu.velromex.library.network.dto.chat.ChatMessageDto
import eu.velromex.library.network.dto.chat.OrderChatHistoryRequestDto
import eu.velromex.library.network.dto.chat.SendChatMessageRequestDto
import eu.velromex.library.network.dto.history.BlockDriverDto
import eu.velromex.library.network.dto.history.FetchBlockedDriversRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.UnblockDriverDto
import eu.velromex.library.network.dto.keepalive.FetchCanceledOrdersDto
import eu.velromex.library.network.dto.keepalive.FetchDriversNearbyDto
import eu.velromex.library.network.dto.keepalive.FetchDriversNearbyResponseDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusResponseDto
import eu.velromex.library.network.dto.keepalive.ReleaseDriverNearbyDto
import eu.velromex.library.network.dto.login.OrderDriverDto
import eu.velromex.library.network.dto.order.AcceptDriverDto
import eu.velromex.library.network.dto.order.CancelOrderDto
import eu.velromex.library.network.dto.order.FetchNextOrderStartDto
import eu.velromex.library.network.dto.order.FetchRealTimeDriverEtaDto
import eu.velromex.library.network.dto.order.FetchResumeOrderDetailsRequestDto
import eu.velromex.library.network.dto.order.MatrixEtaDto
import eu.velromex.library.network.dto.order.OnBoardConfirmationDto
import eu.velromex.library.network.dto.order.OrderReviewDto
import eu.velromex.library.network.dto.order.OrderWayPointsDto
import eu.velromex.library.network.dto.order.TextMessageSendDto
import eu.velromex.library.network.dto.order.WayPointDto
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.chat.ChatMessageUploadState
import eu.velromex.library.repository.model.chat.toChatMessage
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.history.toOrderHistoryItem
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.CanceledOrdersResponse
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.MatrixEta
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderRequestResponse
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.OrderStatus
import eu.velromex.library.repository.model.order.RouteOptions
import eu.velromex.library.repository.model.order.SensorData
import eu.velromex.library.repository.model.order.WayPoint
import eu.velromex.library.repository.model.order.WinnerDriver
import eu.velromex.library.repository.model.order.toAddressDto
import eu.velromex.library.repository.model.order.toCanceledOrdersResponse
import eu.velromex.library.repository.model.order.toDriversNearby
import eu.velromex.library.repository.model.order.toMatrixEta
import eu.velromex.library.repository.model.order.toOrderDetails
import eu.velromex.library.repository.model.order.toOrderDriver
import eu.velromex.library.repository.model.order.toOrderRequestDto
import eu.velromex.library.repository.model.order.toOrderRequestResponse
import eu.velromex.library.repository.model.order.toOrderStatus
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.repository.model.order.toRouteDto
import eu.velromex.library.repository.model.order.toSensorDataDto
import eu.velromex.library.repository.model.order.toWayPoint
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.toVoucherDto
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The only state kept here is loginInProgress; account data such as userId, broadcast groups and
 * pollInterval is read from clientAccountStorage each time a method builds its request, so account
 * changes apply from the next call on.
 */
@SuppressLint("CheckResult")
internal open class ClientOrderRepositoryImplementation(
    private val clientOrderService: ClientOrderService,
    private val clientAccountStorage: ClientAccountStorage,
    private val locationService: LocationService,
) : ClientOrderRepository {
    /**
     * Volatile because the flag is written by whoever calls setLoginInProgress but read inside Rx
     * filter lambdas, which may run on other threads; without it those filters could keep seeing a
     * stale value.
     */
    @Volatile
    private var loginInProgress: Boolean = false

    override fun getLoginInProgress(): Boolean {
        return loginInProgress
    }

    /**
     * While this is true, fetchOrderStatus drops pushed items, and both polling streams skip their
     * ticks. Nothing in this class resets it, so the caller must set it back to false or those
     * streams stay silent.
     */
    override fun setLoginInProgress(loginInProgress: Boolean) {
        this.loginInProgress = loginInProgress
    }

    /**
     * With a locationUpdate config in the account, its minDistance and minTime are passed to the
     * service; the !! means a config with either field null throws here rather than falling back
     * to the defaults. Without a config, the service's parameterless overload is used.
     */
    override fun getLocationUpdates(context: Context): Flowable<Location> {
        return (clientAccountStorage.readAccount().locationUpdate?.let {
            locationService.getLocationUpdates(it.minDistance!!.toFloat(), it.minTime!!.toLong())
        } ?: run {
            locationService.getLocationUpdates()
        }).let {
            // concat subscribes to the last-known-location Single first and starts the live
            // updates only after it succeeds. So the first emitted Location is the cached fix, and
            // an error from that Single ends the whole stream before any updates start. The live
            // updates are subscribed on the Android main thread.
            Flowable.concat(
                locationService.getLastKnownLocation().toFlowable(),
                it.subscribeOn(AndroidSchedulers.mainThread())
            )
        }
    }

    override fun getLastKnownLocation(context: Context): Single<Location> {
        return locationService.getLastKnownLocation()
    }

    /**
     * Sends the request with userId (0 if missing) and eligibleCompanies set to the group of the
     * first broadcast group. The list being null or empty leaves eligibleCompanies null. Both
     * values overwrite whatever toOrderRequestDto put on the DTO.
     */
    override fun sendOrderRequest(orderRequest: OrderRequest): Single<OrderRequestResponse> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val eligibleCompanies =
            clientAccountStorage.readAccount().broadcastGroups?.firstOrNull()?.group
        val orderRequestInternal = orderRequest.toOrderRequestDto()

        return clientOrderService.sendOrderRequest(
            orderRequestInternal.apply {
                this.userId = userId
                this.eligibleCompanies = eligibleCompanies
            }
        )
            .map { it.toOrderRequestResponse() }
    }

    /**
     * Chooses the broadcast group by payment method. Cash uses the first group, and any other
     * method uses the second group and rewrites the DTO's paymentMethod to
     * PaymentType.Cash.toString(). Example: groups [A, B] with a non-cash payment send A's data
     * nowhere and send eligibleCompanies = B.group and broadcastGroup = B.name. With fewer than
     * two groups, the non-cash path sends nulls.
     */
    override fun sendOrderRequestTestAirportKiosk(orderRequest: OrderRequest): Single<OrderRequestResponse> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val eligibleCompanies0 =
            clientAccountStorage.readAccount().broadcastGroups?.firstOrNull()?.group
        val eligibleCompanies1 =
            clientAccountStorage.readAccount().broadcastGroups?.getOrNull(1)?.group
        val eligibleCompanies2 =
            clientAccountStorage.readAccount().broadcastGroups?.getOrNull(2)?.group
        val broadcastGroup0 =
            clientAccountStorage.readAccount().broadcastGroups?.firstOrNull()?.name
        val broadcastGroup1 =
            clientAccountStorage.readAccount().broadcastGroups?.getOrNull(1)?.name
        val broadcastGroup2 =
            clientAccountStorage.readAccount().broadcastGroups?.getOrNull(2)?.name
        val orderRequestInternal = orderRequest.toOrderRequestDto()

        return clientOrderService.sendOrderRequest(
            orderRequestInternal.apply {
                this.userId = userId
                if (orderRequest.paymentMethod == PaymentType.Cash) {
                    eligibleCompanies = eligibleCompanies0
                    broadcastGroup = broadcastGroup0
                } else {
                    eligibleCompanies = eligibleCompanies1
                    broadcastGroup = broadcastGroup1
                    paymentMethod = PaymentType.Cash.toString()
                }
            }
        )
            .map { it.toOrderRequestResponse() }
    }

    /**
     * Tells the server the client picked driverId for requestId; the account's userId (0 if
     * missing) goes along as the third field.
     */
    override fun sendOrderAcceptDriver(requestId: Long, driverId: Long): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val acceptDriverDto = AcceptDriverDto(
            requestId,
            driverId,
            userId
        )
        return clientOrderService.sendOrderAcceptDriver(acceptDriverDto)
    }

    /**
     * reason may be null and is passed through unchanged.
     */
    override fun sendOrderCancel(requestId: Long, reason: String?): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val request = CancelOrderDto(requestId, reason, userId)
        return clientOrderService.sendOrderCancel(request)
    }

    /**
     * Listens to pushed messages for this user, converts each with toPendingMessage and stamps ts
     * with the current server time. Only chat messages and status responses for this order
     * survive, and each becomes an OrderStatus. With no userId, the returned Flowable fails at
     * once with MissingLoginDetailsException and nothing is subscribed.
     */
    override fun fetchOrderStatus(
        requestId: Long, unsubscribeTopicOnTerminate: Boolean
    ): Flowable<OrderStatus> {
        val userId = clientAccountStorage.readAccount().userId
        return userId?.let {
            clientOrderService.listenForOrderStatus(it, unsubscribeTopicOnTerminate)
                .filter {
                    //while logging in messages are unavaliable - skip them to avoid exceptions in parsing messages
                    !getLoginInProgress()
                }
                .map {
                    it.toPendingMessage().apply {
                        ts = ServerTime.currentTimeSeconds()
                    }
                }
                .filter {
                    // A message passes when its requestId is null or equals the requestId
                    // argument. Example: watching order 42, a status for 42 or without an id
                    // passes, while one for 41 is dropped.
                    when (it) {
                        is ChatMessage -> {
                            // if request id is not present in received message, or is the current one, accept it. Discard otherwise.
                            return@filter it.requestId == null || it.requestId == requestId
                        }

                        is FetchOrderStatusResponseDto -> {
                            return@filter it.requestId == null || it.requestId == requestId
                        }
                    }
                    // Any other message type, for example a WinnerDriver, is dropped here. This
                    // lets the next map treat everything that is not a ChatMessage as a
                    // FetchOrderStatusResponseDto.
                    false
                }
                .map {
                    when (it) {
                        is ChatMessage -> {
                            // A chat message received from the server is marked Uploaded and
                            // wrapped with OrderState.Unknown, so for chat items the state field
                            // carries no real order state.
                            it.chatMessageUploadState = ChatMessageUploadState.Uploaded

                            OrderStatus(
                                orderState = OrderState.Unknown,
                                chatMessage = it
                            )
                        }

                        else -> (it as FetchOrderStatusResponseDto).toOrderStatus()
                    }
                }
                .onErrorResumeNext { throwable: Throwable ->
                    if (shouldThrow(throwable)) {
                        // Errors that shouldThrow accepts reach the subscriber as onError; every
                        // other error completes the stream instead, which also stops all further
                        // status pushes.
                        Flowable.error(throwable)
                    } else {
                        Flowable.empty()
                    }
                }
        } ?: Flowable.error(MissingLoginDetailsException)
    }

    /**
     * Polls the order status. The first tick comes after 2 seconds, then every pollInterval
     * seconds from the account (2 if unset). Example: pollInterval 5 gives ticks at 2, 7, 12 s.
     * pollInterval is read when this method is called, so a later change needs a new subscription.
     * Ticks during login, or while the service reports a request in flight, are simply skipped,
     * not retried.
     */
    override fun fetchOrderStatusSync(requestId: Long): Flowable<OrderStatus> {
        val userId = clientAccountStorage.readAccount().userId
        return userId?.let {
            Flowable.interval(
                2,
                (clientAccountStorage.readAccount().pollInterval ?: 2).toLong(),
                TimeUnit.SECONDS
            )
                .filter {
                    //while logging in messages are unavaliable - skip them to avoid exceptions in parsing messages
                    !getLoginInProgress()
                }
                .filter {
                    //don't make the same api call several time
                    !clientOrderService.getRequestInProgress().get()
                }
                .flatMap { index ->
                    clientOrderService.fetchOrderStatus(
                        FetchOrderStatusDto(
                            requestId = requestId,
                            userId = userId
                        )
                    )
                        .toFlowable().onErrorResumeNext { throwable: Throwable ->
                            if (shouldThrow(throwable)) {
                                // The error handler sits inside flatMap, so a fatal error from one
                                // fetch terminates the whole polling stream.
                                Flowable.error(throwable)
                            } else {
                                // A non-fatal error only empties this one tick's result; the
                                // interval keeps running and the next tick polls again.
                                Flowable.empty()
                            }
                        }
                        .map {
                            it.toOrderStatus()
                        }
                }

        } ?: Flowable.error(MissingLoginDetailsException)
    }

    /**
     * Same polling scheme as fetchOrderStatusSync but with a fixed period: first tick after 2 s,
     * then every 10 s. The seenCanceledOrders list given at call time is sent unchanged with every
     * poll.
     */
    override fun fetchCanceledOrdersSync(seenCanceledOrders: List<Long>): Flowable<CanceledOrdersResponse> {
        val userId = clientAccountStorage.readAccount().userId
        return userId?.let {
            Flowable.interval(2, 10, TimeUnit.SECONDS)
                .filter {
                    //while logging in messages are unavaliable - skip them to avoid exceptions in parsing messages
                    !getLoginInProgress()
                }
                .filter {
                    //don't make the same api call several time
                    !clientOrderService.getRequestInProgress().get()
                }
                .flatMap { index ->
                    clientOrderService.fetchCanceledOrders(
                        FetchCanceledOrdersDto(
                            userId = userId,
                            seenCanceledOrders = seenCanceledOrders
                        )
                    )
                        .toFlowable().onErrorResumeNext { throwable: Throwable ->
                            if (shouldThrow(throwable)) {
                                Flowable.error(throwable)
                            } else {
                                Flowable.empty()
                            }
                        }
                        .map {
                            it.toCanceledOrdersResponse()
                        }
                }

        } ?: Flowable.error(MissingLoginDetailsException)
    }

    /**
     * Sends the text with the userId (0 if missing) and the constant third field the DTO expects.
     */
    override fun sendMessage(message: String): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val messageSendDto = TextMessageSendDto(
            message,
            userId,
            1
        )
        return clientOrderService.sendMessage(messageSendDto)
    }

    /**
     * The client is both userId and fromId and the driver is toId. transferId may be null. The
     * Single emits the messageId the server assigned.
     */
    override fun sendChatMessage(
        requestId: Long,
        transferId: Long?,
        driverId: Long,
        message: String
    ): Single<Int> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService.sendChatMessage(
            SendChatMessageRequestDto(
                userId = userId,
                requestId = requestId,
                transferId = transferId,
                fromId = userId,
                toId = driverId,
                message = message
            )
        ).map {
            it.messageId
        }
    }

    /**
     * The free-text comment goes into the DTO's text field, and the userId (0 if missing) is sent
     * as clientId.
     */
    override fun reviewOrder(requestId: Long, rating: Int, comment: String, tips: Int): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService.reviewOrder(
            OrderReviewDto(
                requestId = requestId,
                clientId = userId,
                rating = rating,
                text = comment,
                tips = tips
            )
        )
    }

    /**
     * Requests one page of history bounded by startIndex and stopIndex and maps every returned
     * item to the repository model, keeping the server's order.
     */
    override fun fetchOrderHistory(startIndex: Int, stopIndex: Int): Single<List<OrderHistoryItem>> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchOrderHistory(OrderHistoryRequestDto(startIndex = startIndex, stopIndex = stopIndex, clientId = clientId))
            .map { it.map { orderHistoryItem -> orderHistoryItem.toOrderHistoryItem() } }
    }

    override fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchOrdersHistoryItem(OrderHistoryItemRequestDto(requestId, clientId))
            .map { it.toOrderHistoryItem() }
    }

    /**
     * Uses the same history endpoint as fetchOrderHistory, but sends only a limit instead of start
     * and stop indices.
     */
    override fun fetchLastOrders(limit: Int): Single<List<OrderHistoryItem>> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchOrderHistory(OrderHistoryRequestDto(
                limit = limit,
                clientId = clientId,
            ))
            .map { it.map { orderHistoryItem -> orderHistoryItem.toOrderHistoryItem() } }
    }

    /**
     * Waypoints are mapped one by one in the order the server returns them.
     */
    override fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchOrderWayPoints(
                OrderWayPointsDto(
                    requestId = requestId,
                    clientId = clientId,
                )
            )
            .map { it.map(WayPointDto::toWayPoint) }
    }

    /**
     * Each returned driver DTO is converted to OrderDriver; an empty server list gives an empty
     * result.
     */
    override fun fetchBlockedDrivers(): Single<List<OrderDriver>> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchBlockedDrivers(FetchBlockedDriversRequestDto(clientId))
            .map { it.map(OrderDriverDto::toOrderDriver) }
    }

    /**
     * The driver and request ids are Ints here, while the user id is the Long from the account (0
     * if missing).
     */
    override fun blockDriver(driverId: Int, requestId: Int): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
            return clientOrderService
                .blockDriver(BlockDriverDto(userId, driverId, requestId))
    }

    override fun unblockDriver(driverId: Int): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .unblockDriver(UnblockDriverDto(userId, driverId))
    }

    /**
     * Any error from the ETA call is replaced by MatrixEtaDto(0.0, 0.0) before mapping. Callers
     * therefore never receive an error and cannot tell a failed lookup from a zero result.
     */
    override fun fetchDriverEta(startAddress: Address, endAddress: Address, startTs: Int?): Single<MatrixEta> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        val startAddressDto = startAddress.toAddressDto()
        val endAddressDto = endAddress.toAddressDto()
        return clientOrderService.fetchDriverEta(
            FetchRealTimeDriverEtaDto(
                startAddress = startAddressDto,
                endAddress = endAddressDto,
                userId = clientId,
                startTs = startTs
            )
        ).onErrorReturnItem(MatrixEtaDto(0.0, 0.0)).map(MatrixEtaDto::toMatrixEta)
    }

    /**
     * Stops are converted in their given order and sent as visits. A null voucher is sent as null,
     * and paymentMethod is passed through as a raw string.
     */
    override fun fetchDriversNearby(
        pickup: Address,
        destination: Address,
        stops: List<Address>,
        paymentMethod: String,
        voucher: Voucher?
    ): Single<DriversNearby> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val pickupDto = pickup.toAddressDto()
        val destinationDto = destination.toAddressDto()
        val stopsDto = stops.map { stop -> stop.toAddressDto() }
        val voucherDto = voucher?.toVoucherDto()
        return clientOrderService.fetchDriversNearby(
            FetchDriversNearbyDto(
                pickup = pickupDto,
                destination = destinationDto,
                visits = stopsDto,
                paymentMethod = paymentMethod,
                voucher = voucherDto,
                clientId = userId,
            )
        ).map(FetchDriversNearbyResponseDto::toDriversNearby)
    }

    /**
     * Sends only the client id (0 if missing); the Completable finishes when the service call
     * does.
     */
    override fun releaseDriverNearby(): Completable {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService.releaseDriverNearby(ReleaseDriverNearbyDto(clientId))
    }

    /**
     * The converted DTO gets the account's userId (0 if missing) written onto it before upload.
     */
    override fun uploadSensorData(sensorData: SensorData): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val sensorDataDto = sensorData.toSensorDataDto().apply { this.userId = userId }
        return clientOrderService
            .uploadSensorData(sensorDataDto)
    }

    /**
     * Unlike fetchOrderStatus, a missing userId does not fail here: 0 is used instead. Each
     * message is converted and stamped with server time, and only WinnerDriver items are kept.
     * Non-fatal errors complete the stream, as in the other listeners.
     */
    override fun listenForPrintEvents(): Flowable<WinnerDriver> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .listenForPrintEvents(userId)
            .map { message -> message.toPendingMessage().apply { ts = ServerTime.currentTimeSeconds() } }
            .filter { it is WinnerDriver }
            .map { it as WinnerDriver }
            .onErrorResumeNext { throwable: Throwable ->
                if (shouldThrow(throwable)) {
                    Flowable.error(throwable)
                } else {
                    Flowable.empty()
                }
            }
    }

    /**
     * The response wrapper is unwrapped and only its orderDetails field is converted and emitted.
     */
    override fun fetchResumeOrderDetails(): Single<OrderDetails> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchResumeOrderDetails(FetchResumeOrderDetailsRequestDto(clientId))
            .map { it.orderDetails.toOrderDetails() }
    }

    /**
     * Confirms boarding for requestId on behalf of the account's client id (0 if missing).
     */
    override fun onBoardConfirmation(requestId: Long): Completable {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .onBoardConfirmation(OnBoardConfirmationDto(clientId, requestId))
    }

    override fun fetchNextOrderStart(): Completable {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService.fetchNextOrderStart(FetchNextOrderStartDto(clientId))
    }

    /**
     * Fetches one index range of the order's chat and converts every ChatMessageDto in the
     * response, keeping the server's order.
     */
    override fun fetchOrderChatHistory(requestId: Long, startIdx: Int, stopIdx: Int): Single<List<ChatMessage>> {
        val clientId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .fetchOrderChatHistory(
                OrderChatHistoryRequestDto(
                    clientId = clientId,
                    requestId = requestId,
                    startIndex = startIdx,
                    stopIndex = stopIdx,
                )
            ).map { response ->
                response.chatMessages.map(ChatMessageDto::toChatMessage)
            }
    }

    /**
     * The route DTO gets the account's userId before sending. The response payload is turned into
     * a string and parsed by DirectionsResponse.fromJson, so it must be JSON of the shape that
     * parser reads.
     */
    override fun getRoute(routeOptions: RouteOptions): Single<DirectionsResponse> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientOrderService
            .getRoute(routeOptions.toRouteDto().apply { this.userId = userId })
            // RouteResponseDto -> DirectionsResponse
            .map { responseDto ->
                val json = responseDto.response.toString()
                DirectionsResponse.fromJson(json)
            }
    }
}
