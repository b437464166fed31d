package eu.velromex.client.main.order.trip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagingData

import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.main.MainEvents
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.OrderCallbacks
import eu.velromex.client.main.PaymentContract
import eu.velromex.client.utils.string
import eu.velromex.client.utils.textColorId
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.OrderStatus
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.widget.chat.ChatConfig
import eu.velromex.library.widget.chat.ChatContract

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class OrderTripViewModel : BaseViewModel() {

    private val accountInteractor = VelroMexLibrary.getClientAccountInteractor()
    private val orderInteractor = VelroMexLibrary.getClientOrderInteractor()
    private val transferInteractor = VelroMexLibrary.getClientTransferInteractor()

    private val newTaxiChatMessagesSubject = PublishSubject.create<ChatMessage>()
    private val serverEventsDisposable: CompositeDisposable = CompositeDisposable()

    lateinit var mainViewModel: MainViewModel

    val orderTripEvents = PublishSubject.create<Pair<OrderTripEvents, Any?>>()

    var orderStatusData = MutableLiveData<OrderStatus>()

    val orderState = MutableLiveData(OrderState.Unknown)
    val pickupTime = MutableLiveData<Int>()
    val arriveBy = MutableLiveData("")
    val liveOnBoardVisible = MutableLiveData(false)
    val driverNoShowEnabled = MutableLiveData(false)
    val orderType = MutableLiveData(OrderType.Default)

    /**
     * Re-derives payment method and profile whenever the active order details change.
     */
    private val activeOrderObserver = Observer<OrderDetails> {
        processOrderPaymentMethod()
    }

    val chatContract = object : ChatContract {
        override fun getReceiverUserId() = mainViewModel.activeOrderDetails.value?.driver?.id

        override fun getSenderUserId() = senderUserId

        override fun getRequestId() = mainViewModel.activeOrderDetails.value?.id

        override fun getChatConfig(): ChatConfig {
            val title = mainViewModel.activeOrderDetails.value?.driver?.firstName
                .orEmpty() + " " + mainViewModel.activeOrderDetails.value?.driver?.lastName.orEmpty()
            val subtitle = orderState.value.string() to orderState.value.textColorId()
            return ChatConfig(title, subtitle)
        }

        override fun getTransferId(): Long? {
            return transferId
        }

        override fun fetchOrderChatHistoryPaginated(
            forceLocalCacheFetch: () -> Boolean,
            requestId: Long,
            cachedItemsProducer: (() -> List<ChatMessage>)?,
        ): Flowable<PagingData<ChatMessage>> {
            return orderInteractor.fetchOrderChatHistoryPaginated(
                forceLocalCacheFetch, requestId, cachedItemsProducer
            )
        }

        override fun sendChatMessage(
            requestId: Long,
            transferId: Long?,
            receiverId: Long,
            message: String,
        ): Single<Int> {
            return orderInteractor.sendChatMessage(requestId, transferId, receiverId, message)
        }

        override fun newChatMessageFromServerFlowable(): Flowable<ChatMessage> {
            // PublishSubject does not replay, so messages pushed before a subscriber attaches are
            // lost. BUFFER keeps those that arrive faster than the chat consumes them.
            return newTaxiChatMessagesSubject.toFlowable(BackpressureStrategy.BUFFER)
        }

        private var transferId: Long? = null
        // Resolved on first use. userId must be set by then or this throws.
        private val senderUserId by lazy {
            VelroMexLibrary.getClientAccountInteractor().getClientDetails().userId!!
        }
    }

    val paymentContract: PaymentContract = OrderTripPaymentContract(this)

    override fun onCleared() {
        super.onCleared()
        serverEventsDisposable.dispose()
        mainViewModel.activeOrderDetails.removeObserver(activeOrderObserver)
    }

    fun setMainModel(viewModel: MainViewModel) {
        // Runs only once. Later calls with another MainViewModel are ignored. Initial values are a
        // snapshot of the active order. The observer added here is removed in onCleared.
        if (!this::mainViewModel.isInitialized) {
            this.mainViewModel = viewModel
            orderState.value = mainViewModel.activeOrderDetails.value?.state ?: OrderState.Unknown
            // With no selected bid, the pickup time starts at 0 until a status arrives.
            pickupTime.value = mainViewModel.selectedDriverBid.get()?.pickupTime ?: 0
            orderType.value = mainViewModel.activeOrderDetails.value?.orderType ?: OrderType.Default
            val arriveByTs = mainViewModel.activeOrderDetails.value?.arriveByTs ?: 0
            if (arriveByTs > 0) {
                this.processArriveByTs(arriveByTs)
            }
            startListenForOrderStatus()
            mainViewModel.activeOrderDetails.observeForever(activeOrderObserver)
        }
    }

    val clientDetails: ClientModel get() = accountInteractor.getClientDetails()

    fun onChatBtnClick() {
        orderTripEvents.onNext(OrderTripEvents.CLICK_CHAT to null)
    }

    fun onCallBtnClick() {
        mainViewModel.fetchCallInfo(onSuccess = { callInfo ->
            orderTripEvents.onNext(OrderTripEvents.PERFORM_CALL to callInfo)
        }, onError = { e ->
            Logger.e(e)
        })
    }

    fun onCancelOrderClick(driverNoShow: Boolean) {
        fetchCurrentCancelPenalties(driverNoShow)
    }

    fun onBoardedClick() {
        orderTripEvents.onNext(OrderTripEvents.CLICK_ON_BOARD to null)
    }

    fun sendOrderCancel(reason: String) {
        // Does nothing when there is no active order.
        val orderId = mainViewModel.activeOrderDetails.value?.id ?: return
        // The waiting indicator covers the request and is hidden on both success and error.
        compositeDisposable.add(orderInteractor.sendOrderCancel(orderId, reason)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .doFinally { waitingVisible.value = false }
            .subscribe({
                orderTripEvents.onNext(OrderTripEvents.ORDER_CANCELED to null)
                // Emits the cancel event before the shared order is reset, while subscribers can
                // still read it.
                mainViewModel.resetOrder()
            }, { e ->
                Logger.e(e)
            })
        )
    }

    fun onOrderPaymentInfoClick() {
        orderTripEvents.onNext(OrderTripEvents.SHOW_PAYMENT_DETAILS to null)
    }

    fun sendOnBoardConfirmation() {
        val orderId = mainViewModel.activeOrderDetails.value?.id ?: return
        compositeDisposable.add(orderInteractor.onBoardConfirmation(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .doFinally { waitingVisible.value = false }
            .subscribe({
                orderTripEvents.onNext(OrderTripEvents.ON_BOARD_CONFIRMED to null)
            }, { e ->
                Logger.e(e)
            })
        )
    }

    val orderCallbacks = object : OrderCallbacks {
        override fun onOrderCancel(driverNoShow: Boolean) {
            this@OrderTripViewModel.onCancelOrderClick(driverNoShow)
        }

        override fun onBoardClick() {
            this@OrderTripViewModel.onBoardedClick()
        }

        override fun onOrderPaymentClick() {
            this@OrderTripViewModel.onOrderPaymentInfoClick()
        }

        override fun onChatClick() {
            this@OrderTripViewModel.onChatBtnClick()
        }

        override fun onCallClick() {
            this@OrderTripViewModel.onCallBtnClick()
        }
    }

    private fun processArriveByTs(arriveByTs: Int) {
        if (arriveByTs > 0) {
            // arriveByTs is in seconds and is multiplied by 1000 for the millisecond time
            // formatter. Zero or negative values clear the label.
            this.arriveBy.value = String.format(
                ClientApplication.resourceProvider.getString(R.string.arrive_by),
                TimeUtils.getFormattedHourAndMinute(arriveByTs * 1000L, false)
            )
        } else {
            this.arriveBy.value = ""
        }
    }

    private fun processOrderPaymentMethod() {
        mainViewModel.activeOrderDetails.value?.let { details ->
            paymentContract.paymentMethod.set(details.card ?: details.voucher ?: Cash)
            paymentContract.paymentProfile.value =
                if (details.billingCompanyId != null) PaymentProfile.BUSINESS else PaymentProfile.PERSONAL
        }
    }

    private fun startListenForOrderStatus() {
        mainViewModel.activeOrderDetails.value?.id?.let { requestId ->
            compositeDisposable.add(orderInteractor.fetchOrderStatus(requestId).distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ orderStatus ->
                    processArriveByTs(orderStatus.arriveByTs ?: 0)
                    // Accepts a status only if its state is at or past the current one in
                    // OrderState declaration order, so a late or repeated update cannot move the
                    // trip back to an earlier stage. This depends on the enum order matching trip
                    // progress.
                    if (orderStatus.orderState!!.ordinal >= orderState.value!!.ordinal) {
                        orderStatusData.value = orderStatus
                        orderState.value = orderStatus.orderState ?: OrderState.Unknown
                        // Mirrors the accepted state into the shared order details so other
                        // screens see the same stage.
                        mainViewModel.activeOrderDetails.value?.state = orderStatus.orderState
                        when (orderStatus.orderState) {
                            OrderState.Canceled, OrderState.Timeout, OrderState.Destination -> {
                                // Terminal states dispose every subscription in
                                // compositeDisposable, including this status stream and any
                                // pending cancel or onboard request. The rest of this callback
                                // still runs for the current status.
                                compositeDisposable.clear()
                            }

                            else -> when {
                                // Only the first bid is used. Lists are checked in order: regular
                                // bids, then ride, then premium ride. If all are empty, the
                                // selected bid stays unchanged.
                                !orderStatus.driverBids.isNullOrEmpty() -> mainViewModel.selectedDriverBid.set(
                                    orderStatus.driverBids!![0]
                                )

                                !orderStatus.driverBidsRide.isNullOrEmpty() -> mainViewModel.selectedDriverBid.set(
                                    orderStatus.driverBidsRide!![0]
                                )

                                !orderStatus.driverBidsRidePremium.isNullOrEmpty() -> {
                                    mainViewModel.selectedDriverBid.set(
                                        orderStatus.driverBidsRidePremium!![0]
                                    )
                                }
                            }
                        }

                        if (orderStatus.orderState == OrderState.ArrivedAtPickup) {
                            // The onboard prompt is shown only while at pickup and a confirmation
                            // is pending. Every other state hides it.
                            liveOnBoardVisible.value = orderStatus.pendingOnboardConfirmation
                        } else {
                            liveOnBoardVisible.value = false
                        }

                        driverNoShowEnabled.value = orderStatus.driverNoShowEnabled

                        // Pickup ETA is refreshed only before the driver reaches the pickup.
                        // pickupEta wins over the first bid's pickupTime. The value is in seconds
                        // and is shown in minutes.
                        if (orderStatus.orderState!! < OrderState.ArrivedAtPickup) {
                            val times = orderStatus.pickupEta
                                ?: orderStatus.driverBids?.firstOrNull()?.pickupTime

                            times?.let {
                                pickupTime.value = TimeUtils.secondsToMinutes(times)
                            }
                        }
                    }

                    // Chat messages are forwarded even when the state check above rejected the
                    // status.
                    orderStatus.chatMessage?.let { message ->
                        newTaxiChatMessagesSubject.onNext(message)
                        mainViewModel.mainEvents.onNext(
                            MainEvents.NEW_ORDER_CHAT_MESSAGE to null
                        )
                        orderTripEvents
                            .onNext(OrderTripEvents.NEW_MESSAGE_FROM_RECEIVER to null)
                    }

                }, Throwable::printStackTrace)
            )
        }
    }

    private fun fetchCurrentCancelPenalties(
        driverNoShow: Boolean,
    ) {
        // Transfer orders first fetch the current cancel penalty to show it. Other orders go
        // straight to the cancel prompt and carry the driverNoShow flag.
        if (mainViewModel.activeOrderDetails.value?.orderType == OrderType.Transfer) mainViewModel.activeOrderDetails.value?.id?.let { requestId ->
            compositeDisposable.add(transferInteractor.fetchTransferCurrentPenalty(requestId = requestId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({ model ->
                    orderTripEvents
                        .onNext(OrderTripEvents.SHOW_CURRENT_CANCEL_PENALTIES to model)
                }, { error ->
                    Logger.e(error)
                })
            )
        } else orderTripEvents.onNext(OrderTripEvents.CLICK_CANCEL_ORDER to driverNoShow)
    }

}
