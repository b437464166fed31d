/*
 * Runs the order-start screen. It tracks the device location, checks the pickup and destination
 * addresses held on the shared MainViewModel, fetches nearby drivers, sends an order request and
 * follows that order's status stream until a driver is on the way or the order ends. The screen
 * reacts through LiveData fields and through eventsSubject, which carries an action tag plus an
 * optional payload. mainViewModel is lateinit, so it must be assigned before any method that reads
 * addresses, payment or order type. currentOrderId is set when a request succeeds, and cancel and
 * driver-accept calls read it.
 */
package eu.velromex.client.main.order.start

import android.app.Activity
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.PaymentContract
import eu.velromex.client.main.order.start.OrderStartState.*
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.empty
import eu.velromex.client.utils.hasRideComfortDrivers
import eu.velromex.client.utils.hasRidePremiumDrivers
import eu.velromex.client.utils.isTaxi
import eu.velromex.client.utils.isTransfer
import eu.velromex.client.utils.isValidAddress
import eu.velromex.client.utils.isVoucherCorporateFixed
import eu.velromex.client.widget.BottomSheetTab
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.InvalidDestinationException
import eu.velromex.library.network.exceptions.NegativeBalanceException
import eu.velromex.library.network.exceptions.PositiveDebtException
import eu.velromex.library.network.exceptions.VoucherNotValidException
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.Debt
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.history.OrderFare
import eu.velromex.library.repository.model.navigation.v5.models.DirectionsResponse
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.order.Coordinate
import eu.velromex.library.repository.model.order.DistanceAndDuration
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.OrderStatus
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.repository.model.order.RouteOptions
import eu.velromex.library.repository.model.order.addEstablishmentIfNeeded
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.utils.SingleCallbacks
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.utils.combineLatest
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.Pair
import kotlin.Triple

class OrderStartViewModel : BaseViewModel() {

    /**
     * Holds only the location-update subscription. It is disposed in onCleared and cleared before
     * each new listen, so at most one location stream runs from this container.
     */
    private val locationCompositeDisposable = CompositeDisposable()
    /**
     * Holds the in-flight route request. fetchRouteWaypoints clears it first, so a newer request
     * cancels an older one, and cancelAnyRouteFetch clears it on demand.
     */
    private val routeCompositeDisposable = CompositeDisposable()
    private val orderInteractor = VelroMexLibrary.clientOrderInteractor
    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    private val transferInteractor = VelroMexLibrary.clientTransferInteractor
    private val systemInteractor = VelroMexLibrary.systemServicesInteractor
    /**
     * Server id of the requested order, with 0 meaning none. sendOrderRequest sets it from the
     * response, cancel and accept calls read it, and reset() puts it back to 0.
     */
    private var currentOrderId = 0L
    /**
     * One-off UI events: the first element names the action and the second is an optional payload,
     * such as the ETA result or a Debt. A PublishSubject delivers only to observers subscribed at
     * emission time, so an event sent with no subscriber is lost.
     */
    val eventsSubject: PublishSubject<Pair<OrderStartState, Any?>> = PublishSubject.create()
    /**
     * Emits the assembled order details and the chosen bid when the status stream reports
     * OnWayToClient.
     */
    val orderDriverAcceptSubject: PublishSubject<Pair<OrderDetails, DriverBid>> = PublishSubject.create()
    /**
     * Gets a synthetic Unknown status when a request starts and a Canceled status after a
     * successful cancel. In between it gets each stream status that passes the DriversAnnounced
     * duplicate check.
     */
    var orderStatusSubject: PublishSubject<OrderStatus> = PublishSubject.create()
    /**
     * reset() replaces these LiveData objects with new instances instead of setting their values.
     * Observers attached to the old instances then see no further updates unless they observe the
     * new ones.
     */
    var locationData = MutableLiveData<Location>()
    var isPreOrderVisible = MutableLiveData(false)
    var isPinLayoutVisible = MutableLiveData(true)
    var isDriversListCardVisible = MutableLiveData(false)
    /**
     * Latest nearby-drivers result. It is null while a fetch is starting, after back closes the
     * pre-order panel, and after reset().
     */
    var driverNearby: MutableLiveData<DriversNearby?> = MutableLiveData(null)

    lateinit var mainViewModel: MainViewModel
    val currentBottomSheetTab = MutableLiveData<BottomSheetTab>(BottomSheetTab.Taxi)
    val animationInProgress = MutableLiveData(false)
    val bottomSheetBehaviorState = MutableLiveData(BottomSheetBehavior.STATE_COLLAPSED)

    /**
     * True during an animation that starts from the Taxi tab, or once the Transfer tab is settled,
     * and only while the sheet is collapsed, dragging or settling. Example: Transfer tab, no
     * animation, STATE_EXPANDED gives false.
     */
    val transferTabShadowVisibility = combineLatest(
        currentBottomSheetTab,
        animationInProgress,
        bottomSheetBehaviorState
    ) { bottomSheetTab, animation, state ->
        ((animation && bottomSheetTab == BottomSheetTab.Taxi)
                || (!animation && bottomSheetTab == BottomSheetTab.Transfer))
                && listOf(
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_SETTLING
        ).contains(state)
    }

    /**
     * TransferFormModel() is the empty form. clearTransferDetails and resetTransferForm both
     * restore it, and fetchTransferDistanceAndDuration reads its date and start time.
     */
    var liveTransferFormDetails = MutableLiveData(TransferFormModel())
    val liveActiveTransfer = MutableLiveData(false)

    val driverBidAcceptClickListener: (DriverBid) -> Unit = { sendOrderAcceptDriver(it) }
    /**
     * Bids split by service: first holds regular taxi bids, second ride bids, third ride premium
     * bids. They map to driverBids, driverBidsRide and driverBidsRidePremium of a status. Every
     * clearing path writes three empty lists.
     */
    val driversBids = MutableLiveData<Triple<List<DriverBid>, List<DriverBid>, List<DriverBid>>>(
        Triple(
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    val fetchingDriversNearby = MutableLiveData(false)
    val requestLoading = MutableLiveData(false)
    /**
     * Starts at 15 and is overwritten on each DriversAnnounced status.
     */
    val acceptTimeout = MutableLiveData(15)
    /**
     * True means the user moved the map camera. onClickCenterCamera sets it to false, and
     * autoCenterLocation turns that into true.
     */
    val mapCameraMovedByGesture = MutableLiveData(true)
    val taxiBidsEnabled = MutableLiveData(false)
    val rideBidsEnabled = MutableLiveData(false)
    val ridePremiumBidsEnabled = MutableLiveData(false)

    /**
     * Snapshot of the last request built by sendOrderRequest. It is not cleared on cancel or
     * reset.
     */
    var lastOrderRequest: OrderRequest? = null
    var lastTabWasTaxi: Boolean? = null
    /**
     * Set to false at each new request and to true once an announced status carries at least one
     * bid in any list.
     */
    var lastOrderHadBids = false

    /**
     * Read from the account interactor on every access, not cached.
     */
    val account: ClientModel
        get() = accountInteractor.getClientDetails()

    override fun onCleared() {
        locationCompositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Inverts mapCameraMovedByGesture, so it emits true when the camera should follow the location
     * again. flatMapLatest over a single-value flowOf works as a plain map here.
     */
    @ExperimentalCoroutinesApi
    val autoCenterLocation = mapCameraMovedByGesture
        .asFlow()
        .flatMapLatest { movedByGesture -> flowOf(!movedByGesture) }
        .asLiveData(viewModelScope.coroutineContext)

    val paymentContract: PaymentContract = createPaymentContract(this)

    /**
     * Returns early when a valid fix is already stored, so repeated calls do not restart the
     * stream.
     */
    fun startListenForLocation() {
        if (locationData.value != null
            && SystemUtils.isValidLocation(locationData.value!!)
        ) {
            return
        }

        // Drops any earlier subscription before opening a new stream, so two streams never write
        // locationData at once.
        locationCompositeDisposable.clear()

        // Only fixes whose latitude times longitude is above zero reach locationData. A 0,0 fix
        // gives 0 and is dropped.
        locationCompositeDisposable += orderInteractor
            .getLocationUpdates(ClientApplication.instance)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.latitude * it.longitude > 0.0 }
            .subscribe(
                { locationData.value = it },
                { it.printStackTrace() }
            )
    }

    /**
     * Stores the typed text as the pickup's address field on a fresh PICKUP address with nothing
     * else set.
     */
    fun setIsSearching(string: String) {
        mainViewModel.pickupAddress.value = Address.emptyAddress(AddressType.PICKUP).apply {
            address = string
        }
    }

    fun clearPickupAddress() {
        mainViewModel.pickupAddress.value = Address.emptyAddress(AddressType.PICKUP)
    }

    fun clearDestinationAddress() {
        mainViewModel.destinationAddress.value = Address.emptyAddress(AddressType.DESTINATION)
    }

    fun clearStopAddresses() {
        mainViewModel.stopsAddresses.value = emptyList()
    }

    fun clearTransferDetails() {
        liveTransferFormDetails.value = TransferFormModel()
    }

    /**
     * Clears order state before a new start. compositeDisposable.clear() cancels the request,
     * status stream and any nearby or cancel call still running. Location and route subscriptions
     * are kept.
     */
    fun reset() {
        currentOrderId = 0L
        locationData = MutableLiveData()
        isPreOrderVisible = MutableLiveData(false)
        driverNearby.postValue(null)
        isDriversListCardVisible = MutableLiveData(false)
        driversBids.value = Triple(emptyList(), emptyList(), emptyList())
        compositeDisposable.clear()
    }

    /**
     * The callback runs on both success and error, so the caller continues either way.
     */
    fun requestAppReview(activity: Activity, callback: () -> Unit) {
        compositeDisposable += systemInteractor.requestAppReview(activity)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback.invoke() },
                { callback.invoke() }
            )
    }

    /**
     * On the Transfer tab this opens the single pickup search. Any other tab opens the combined
     * multi-address screen.
     */
    fun onClickSearchPickup() {
        if (currentBottomSheetTab.isTransfer()) {
            eventsSubject.onNext(Pair(CLICK_PICKUP, null))
        } else {
            eventsSubject.onNext(Pair(CLICK_MULTI_ADDRESS, null))
        }
    }

    fun onClickSearchDestination() {
        if (currentBottomSheetTab.isTransfer()) {
            eventsSubject.onNext(Pair(CLICK_DESTINATION, null))
        } else {
            eventsSubject.onNext(Pair(CLICK_MULTI_ADDRESS, null))
        }
    }

    fun onChangePaymentMethodClick() {
        eventsSubject.onNext(Pair(CLICK_PAYMENT, null))
    }

    /**
     * The Taxi tab checks in order: missing destination (skipped when forceNoDestination is true),
     * then invalid pickup, then a destination that is set but invalid. Nearby drivers are fetched
     * only when all three pass. The Transfer tab does nothing here.
     */
    fun onClickNext(forceNoDestination: Boolean = false) {
        when (currentBottomSheetTab.value!!) {
            BottomSheetTab.Taxi -> {
                when {
                    mainViewModel.destinationAddress.value.empty() && !forceNoDestination -> {
                        eventsSubject.onNext(Pair(SHOW_MISSING_DESTINATION, false))
                    }
                    !mainViewModel.pickupAddress.value.isValidAddress() -> {
                        eventsSubject.onNext(Pair(SHOW_PICKUP_NUMBER, null))
                    }
                    !mainViewModel.destinationAddress.value.empty()
                            && !mainViewModel.destinationAddress.value.isValidAddress() -> {
                        eventsSubject.onNext(Pair(SHOW_DESTINATION_NUMBER, null))
                    }
                    else -> {
                        fetchDriversNearby()
                    }
                }
            }

            BottomSheetTab.Transfer -> {
            }
        }
    }

    /**
     * Returns false without a request when pickup, destination, date or start time is missing. It
     * returns true once the ETA request is started, not when it finishes.
     */
    fun fetchTransferDistanceAndDuration(): Boolean {
        val pickup = mainViewModel.pickupAddress.value?.takeIf { !it.empty() }
        pickup ?: return false
        val destination = mainViewModel.destinationAddress.value?.takeIf { !it.empty() }
        destination ?: return false
        val scheduledDateTime = TimeUtils.composeDateHourAndMinute(
            liveTransferFormDetails.value?.dateTs ?: return false,
            liveTransferFormDetails.value?.startHourAndMinute ?: return false
        )

        // On success the rounded distance and duration are written into the current form object in
        // place, which does not notify liveTransferFormDetails observers. TRANSFER_ETA_FETCHED
        // carries the unrounded eta instead.
        compositeDisposable += orderInteractor
            .fetchDriverEta(pickup, destination, scheduledDateTime)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .doFinally { waitingVisible.value = false }
            .subscribe(
                { eta ->
                    liveTransferFormDetails.value?.distanceAndDuration = DistanceAndDuration(
                        eta.distance.roundToInt(),
                        eta.duration.roundToInt()
                    )
                    eventsSubject.onNext(Pair(TRANSFER_ETA_FETCHED, eta))
                },
                { it.printStackTrace() }
            )
        return true
    }

    fun onClickCenterLocation() {
        eventsSubject.onNext(Pair(CLICK_SHOW_LOCATION, null))
    }

    fun onClickCenterCamera() {
        mapCameraMovedByGesture.value = false
    }

    /**
     * Returns true when back was handled. With the bids card shown, it emits CLICK_CANCEL. With
     * the pre-order panel shown, it swaps a fixed corporate voucher for Cash, hides the panel,
     * drops nearby drivers and clears destination and stops. Otherwise it returns false so the
     * caller handles back.
     */
    fun onClickBack(): Boolean {
        when {
            isDriversListCardVisible.value == true -> {
                eventsSubject.onNext(Pair(CLICK_CANCEL, null))
                return true
            }
            isPreOrderVisible.value == true -> {
                mainViewModel.paymentMethod.get()
                    ?.takeIf { it.isVoucherCorporateFixed() }
                    ?.let {
                        // Pre-select the Cash payment method, after a Corporate payment
                        mainViewModel.paymentMethod.set(Cash)
                    }
                isPreOrderVisible.value = false
                driverNearby.postValue(null)
                onClickClearDestination()
                return true
            }
        }
        return false
    }

    fun onClickClearPickup() {
        clearPickupAddress()
        eventsSubject.onNext(Pair(PICKUP_CLEARED, null))
    }

    fun onClickClearDestination() {
        clearDestinationAddress()
        clearStopAddresses()
        eventsSubject.onNext(Pair(DESTINATION_CLEARED, null))
    }

    fun resetTransferForm() {
        liveTransferFormDetails.value = TransferFormModel()
    }

    fun onClickFavorite() {
        eventsSubject.onNext(Pair(CLICK_SAVE_FAVORITE, null))
    }

    fun onClickActiveTransfer() {
        eventsSubject.onNext(Pair(CLICK_ACTIVE_TRANSFER, null))
    }

    fun checkActiveTransfer() {
        compositeDisposable += transferInteractor.hasActiveTransfer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { liveActiveTransfer.value = it },
                { Timber.e(it) }
            )
    }

    /**
     * Returns when either coordinate is zero, since the product is then 0, and on any non-taxi
     * tab. Geocoding runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
     * view model is cleared.
     */
    fun getGeocodeAddress(latLng: LatLng) {
        if (latLng.latitude * latLng.longitude == 0.0) return
        if (!currentBottomSheetTab.isTaxi()) return
        viewModelScope.launch(Dispatchers.IO) {
            geocodeAddress(latLng)
        }
    }

    /**
     * takeIf runs only on a non-null pickup, so a null pickup passes. Only a present but invalid
     * pickup shows SHOW_MISSING_PICKUP.
     */
    fun onClickRequestOrder(targetFlavor: String = BuildConfigHelper.flavor()) {
        when {
            mainViewModel.pickupAddress.value?.takeIf {
                !it.isValidAddress()
            } != null -> {
                eventsSubject.onNext(Pair(SHOW_MISSING_PICKUP, null))
            }
            else -> sendOrderRequest(targetFlavor)
        }
    }

    fun onClickCancelOrder(callback: (() -> Unit)? = null) {
        sendOrderCancel(callback)
    }

    /**
     * Only when the bids card value is exactly false. A null value does not emit.
     */
    fun onClickDiscountBanner() {
        if (isDriversListCardVisible.value == false) {
            eventsSubject.onNext(Pair(DISCOUNT_BANNER_CLICK, null))
        }
    }

    fun onClickPromoVoucherBanner() {
        eventsSubject.onNext(Pair(PROMO_VOUCHER_BANNER_CLICK, null))
    }

    fun onPickupLayoutClick() {
        eventsSubject.onNext(Pair(PICKUP_BUBBLE_LAYOUT_CLICK, null))
    }

    fun onDestinationLayoutClick() {
        eventsSubject.onNext(Pair(DESTINATION_BUBBLE_LAYOUT_CLICK, null))
    }

    /**
     * Clears the bids and all order subscriptions first, which stops the status stream so no late
     * status arrives after the cancel. The callback runs in doFinally, after success or error.
     * Only on success is the card hidden and a Canceled status emitted.
     */
    private fun sendOrderCancel(callback: (() -> Unit)?) {
        driversBids.value = Triple(emptyList(), emptyList(), emptyList())
        compositeDisposable.clear()

        compositeDisposable += orderInteractor
            .sendOrderCancel(requestId = currentOrderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .doFinally {
                waitingVisible.value = false
                callback?.invoke()
            }
            .subscribe {
                isDriversListCardVisible.value = false
                orderStatusSubject.onNext(OrderStatus(OrderState.Canceled))
            }
    }

    /**
     * Errors are not reported. The handler only reads the stack trace.
     */
    fun releaseDriverNearby() {
        compositeDisposable += orderInteractor.releaseDriverNearby()
            .subscribe(
                { },
                { it.stackTrace }
            )
    }

    /**
     * Builds the request from MainViewModel state. A Card or Voucher payment is passed through by
     * cast and becomes null for other types. The billing company is sent only for the BUSINESS
     * profile, and a missing order type becomes Default.
     */
    private fun sendOrderRequest(flavor: String) {
        driversBids.value = Triple(emptyList(), emptyList(), emptyList())
        lastOrderHadBids = false

        val paymentMethod = mainViewModel.paymentMethod.get()
        val orderNote = mainViewModel.orderNotes.get()
        val origin = mainViewModel.pickupAddress.value?.addEstablishmentIfNeeded()
        val destination = mainViewModel.destinationAddress.value?.addEstablishmentIfNeeded()
        val stops = mainViewModel.stopsAddresses.value?.map {
            it.addEstablishmentIfNeeded()
        }
        val paymentType = paymentMethod?.paymentType
        val cardId = (paymentMethod as? Card)
        val promoCode = (paymentMethod as? Voucher)
        val orderOptions = mainViewModel.orderOptions
        val billingCompanyId = if (mainViewModel.paymentProfile.value == PaymentProfile.BUSINESS) {
            mainViewModel.billingCompany.value?.id
        } else null
        val orderType = mainViewModel.orderType.value ?: OrderType.Default

        lastOrderRequest = OrderRequest(
            pickup = origin,
            destination = destination,
            stops = stops,
            notes = orderNote,
            orderType = orderType,
            paymentMethod = paymentType,
            options = orderOptions,
            card = cardId,
            voucher = promoCode,
            flavour = flavor,
            billingCompanyId = billingCompanyId
        )

        // On subscribe an Unknown status and the loading flag are set. After the response, the id
        // is stored, the bids card is shown and the chain switches to that order's status stream,
        // where distinctUntilChanged drops repeats. doFinally sits on the request Single, so
        // loading ends when the response or error arrives, before status updates.
        compositeDisposable += orderInteractor
            .sendOrderRequest(lastOrderRequest!!)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                orderStatusSubject.onNext(OrderStatus(OrderState.Unknown))
                requestLoading.value = true
            }
            .doFinally { requestLoading.value = false }
            .flatMapPublisher { requestResponse ->
                currentOrderId = requestResponse.requestId
                isDriversListCardVisible.value = true
                orderInteractor.fetchOrderStatus(
                    requestResponse.requestId,
                    false
                )
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribe(
                { status ->
                    // Dismiss "Searching for a car..." dialog
                    if (status.orderState!! > OrderState.WaitingDrivers) {
                        eventsSubject.onNext(Pair(DISMISS_SEARCH_CAR_DIALOG, null))
                    }

                    var canUpdate = true

                    when (status.orderState) {
                        // End states hide the card and clear the bids. compositeDisposable.clear()
                        // also disposes this status subscription, so no later status arrives, but
                        // the current one still reaches orderStatusSubject below.
                        OrderState.Canceled, OrderState.Timeout, OrderState.Destination -> {
                            waitingVisible.value = false
                            isDriversListCardVisible.value = false
                            driversBids.value = Triple(emptyList(), emptyList(), emptyList())
                            compositeDisposable.clear()
                        }
                        OrderState.DriversAnnounced -> {
                            // Falls back from the status value, to the account's value, to 15.
                            acceptTimeout.value = status.acceptTimeout
                                ?: accountInteractor.getClientDetails().acceptTimeout
                                        ?: 15

                            // True when an incoming list has a bid not already held. Example: held
                            // first [A,B] with incoming driverBids [A] counts as covered; if the
                            // other two lists are covered too, canUpdate is false and this status
                            // is not re-emitted.
                            canUpdate = driversBids.value?.first
                                ?.containsAll(status.driverBids.orEmpty()) == false
                                    || driversBids.value?.second
                                ?.containsAll(status.driverBidsRide.orEmpty()) == false
                                    || driversBids.value?.third
                                ?.containsAll(status.driverBidsRidePremium.orEmpty()) == false

                            // Bids are replaced only when at least one list is non-empty, so an
                            // announcement with three empty lists keeps the previous bids.
                            if (!status.driverBids.isNullOrEmpty()
                                || !status.driverBidsRide.isNullOrEmpty()
                                || !status.driverBidsRidePremium.isNullOrEmpty()
                            ) {
                                driversBids.value = Triple(
                                    status.driverBids?.toList() ?: emptyList(),
                                    status.driverBidsRide?.toList() ?: emptyList(),
                                    status.driverBidsRidePremium?.toList() ?: emptyList(),
                                )
                                lastOrderHadBids = true
                            }
                        }
                        // Builds the details from the current MainViewModel state, not from
                        // lastOrderRequest. The bid is the first regular bid, else the first ride
                        // bid, else the first premium bid. The fare is zero except the bid's
                        // cancel fee, and orderTs is the current Unix time in seconds.
                        OrderState.OnWayToClient -> {
                            waitingVisible.value = false
                            val paymentType = mainViewModel.paymentMethod.get()
                                ?.paymentType ?: PaymentType.Cash

                            val bid = status.driverBids!!.getOrNull(0)
                                ?: status.driverBidsRide!!.getOrNull(0)
                                ?: status.driverBidsRidePremium!![0]
                            orderDriverAcceptSubject.onNext(
                                Pair(
                                    OrderDetails(
                                        id = currentOrderId,
                                        state = status.orderState,
                                        pickup = mainViewModel.pickupAddress.value,
                                        destination = mainViewModel.destinationAddress.value,
                                        stops = mainViewModel.stopsAddresses.value,
                                        driver = bid.driver,
                                        paymentType = paymentType,
                                        card = if (paymentType == PaymentType.Card) {
                                            (mainViewModel.paymentMethod.get() as Card)
                                        } else null,
                                        voucher = if (paymentType == PaymentType.Voucher) {
                                            (mainViewModel.paymentMethod.get() as Voucher)
                                        } else null,
                                        fare = OrderFare(
                                            0.0,
                                            0.0,
                                            0.0,
                                            0.0,
                                            0,
                                            bid.cancelFee
                                        ),
                                        orderTs = (System.currentTimeMillis() / 1000).toInt(),
                                        billingCompanyId = status.billingCompanyId,
                                        arriveByTs = status.arriveByTs,
                                        orderType = mainViewModel.orderType.value ?: OrderType.Default
                                    ),
                                    bid
                                )
                            )
                        }
                        else -> {
                        }
                    }

                    // Every non-DriversAnnounced status is forwarded. DriversAnnounced is
                    // forwarded only when it brings new bids.
                    if (status.orderState == OrderState.DriversAnnounced && canUpdate
                        || status.orderState != OrderState.DriversAnnounced) {
                        orderStatusSubject.onNext(status)
                    }
                },
                {
                    // Known exceptions map to their own events, and PositiveDebtException carries
                    // the amount and payment id as a Debt. Any other error asks MainViewModel for
                    // the order resume, and GENERAL_ERROR appears only if that call also fails.
                    eventsSubject.onNext(Pair(DISMISS_SEARCH_CAR_DIALOG, null))
                    waitingVisible.value = false

                    when (it) {
                        is InvalidDestinationException -> {
                            eventsSubject.onNext(Pair(SHOW_INVALID_DESTINATION, null))
                        }
                        is VoucherNotValidException -> {
                            eventsSubject.onNext(Pair(VOUCHER_INVALID, null))
                        }
                        is NegativeBalanceException -> {
                            eventsSubject.onNext(Pair(VOUCHER_AMOUNT_LOW, null))
                        }
                        is PositiveDebtException -> {
                            eventsSubject.onNext(
                                Pair(
                                    PAYMENT_FAILED,
                                    Debt(it.value, it.paymentId)
                                )
                            )
                        }
                        else -> {
                            mainViewModel.fetchOrderResume(SingleCallbacks(
                                onSubscribe = { waitingVisible.value = true },
                                onError = {
                                    eventsSubject.onNext(Pair(GENERAL_ERROR, null))
                                },
                                onFinally = { waitingVisible.value = false }
                            ))
                        }
                    }

                    it.printStackTrace()
                }
            )
    }

    /**
     * Shows waiting but does not hide it. The status handling hides it on OnWayToClient or an end
     * state.
     */
    private fun sendOrderAcceptDriver(driverBid: DriverBid) {
        compositeDisposable += orderInteractor
            .sendOrderAcceptDriver(currentOrderId, driverBid.driver.id)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { waitingVisible.value = true }
            .subscribe(
                { },
                { Timber.e(it) }
            )
    }

    /**
     * Clears the previous route request so only the latest callback fires. A reply slower than
     * 5000 ms fails with a timeout and goes to onFailure. With no onFailure, errors are dropped.
     */
    fun fetchRouteWaypoints(
        origin: Coordinate,
        destination: Coordinate,
        stops: List<Coordinate>,
        onSuccess: (DirectionsResponse) -> Unit,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        routeCompositeDisposable.clear()

        routeCompositeDisposable += orderInteractor.getRoute(
            RouteOptions(
                origin.lat.toFloat(),
                origin.long.toFloat(),
                destination.lat.toFloat(),
                destination.long.toFloat(),
                0f,
                stops
            )
        )
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onSuccess.invoke(it)
                },
                { error ->
                    onFailure?.invoke(error)
                }
            )
    }

    fun cancelAnyRouteFetch() {
        routeCompositeDisposable.clear()
    }

    /**
     * Same pickup check as onClickRequestOrder. The previous nearby reservation is released first,
     * and onErrorComplete turns a failed release into completion so the fetch still runs.
     */
    fun fetchDriversNearby() {
        when {
            mainViewModel.pickupAddress.value?.takeIf {
                !it.isValidAddress()
            } != null -> {
                eventsSubject.onNext(Pair(SHOW_MISSING_PICKUP, null))
                return
            }
        }

        compositeDisposable += orderInteractor
            .releaseDriverNearby()
            .onErrorComplete()
            .andThen(
                orderInteractor.fetchDriversNearby(
                    origin = mainViewModel.pickupAddress.value!!,
                    destination = (mainViewModel.destinationAddress.value!!),
                    stops = mainViewModel.stopsAddresses.value ?: emptyList(),
                    paymentType = mainViewModel.paymentMethod.get()
                        ?.paymentType?.value ?: PaymentType.Cash.value,
                    voucher = mainViewModel.paymentMethod.get() as? Voucher
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Shows the spinner, clears the old result and opens the pre-order panel before
                // the reply, so the panel shows with driverNearby null until data arrives.
                fetchingDriversNearby.value = true
                driverNearby.value = null
                isPreOrderVisible.value = true
            }
            .doFinally { fetchingDriversNearby.value = false }
            .subscribe(
                { nearby ->
                    if (!BuildConfigHelper.isVelroMex()) {
                        // Builds for which BuildConfigHelper.isVelroMex() is false drop both
                        // ride-sharing groups from the result before storing it.
                        nearby.rideSharing = null
                        nearby.rideSharingPremium = null
                    }
                    // Without premium ride drivers the order type falls back to Default, which
                    // also turns taxi bids on below.
                    if (!nearby.hasRidePremiumDrivers()) {
                        mainViewModel.orderType.value = OrderType.Default
                    }
                    driverNearby.value = nearby
                    taxiBidsEnabled.value = mainViewModel.orderType.value == OrderType.Default
                    // Ride and premium bids are allowed only in builds for which
                    // BuildConfigHelper.isVelroMex() is true, and only when the result has drivers
                    // of that kind.
                    rideBidsEnabled.value = BuildConfigHelper.isVelroMex()
                            && driverNearby.value.hasRideComfortDrivers()
                    ridePremiumBidsEnabled.value = BuildConfigHelper.isVelroMex()
                            && driverNearby.value.hasRidePremiumDrivers()
                },
                { it.printStackTrace() }
            )
    }
}
