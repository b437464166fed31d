/*
 * Holds the main screen's shared state: payment choice, draft order addresses and options, the
 * active order, notification badges, and the server event stream. Construction wires the
 * promotions callback, loads client details, fetches payment methods after a two-second delay,
 * migrates favourite addresses and subscribes to server events. Fetched payment methods go through
 * setPaymentMethods, which picks the selected method from the active order or from the server's
 * active type and the payment profile; checkClientData then updates the badges. Server events
 * update the next-order-start and fare LiveData before being re-emitted on serverEvents.
 * resetOrder clears the draft between orders but keeps the pickup address.
 */
package eu.velromex.client.main

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import eu.velromex.client.BaseViewModel
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.account.ReferralCampaign
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.OrderOptions
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.PaymentMethods
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import eu.velromex.library.utils.NotificationsBadgeContainer
import eu.velromex.library.utils.SingleCallbacks
import eu.velromex.library.utils.doOn

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class MainViewModel : BaseViewModel(), PaymentContract {
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor
    private val orderInteractor: ClientOrderUseCase = VelroMexLibrary.clientOrderInteractor

    /**
     * resetOrder puts this back to false together with addressSetFromFav.
     */
    var navigatedToOrderTrip = false
    var addressSetFromFav = false
    /**
     * Assigned in init by getClientData before getPaymentMethods can reach checkClientData, which
     * reads it.
     */
    lateinit var clientModel: ClientModel

    /**
     * Kept apart from compositeDisposable so listenForServerEvents can clear and resubscribe
     * without cancelling other requests; disposed in onCleared.
     */
    private val serverEventCompositeDisposable = CompositeDisposable()
    /**
     * Every event that passes the build filter is re-emitted here on the main thread after the
     * built-in handling; as a PublishSubject it gives late subscribers no earlier events.
     */
    val serverEvents: PublishSubject<ClientEvent> = PublishSubject.create()
    val liveFareUpdateEvent = MutableLiveData<ClientEvent.Order.FareUpdate>()

    val mainEvents: PublishSubject<Pair<MainEvents, Any?>> =
        PublishSubject.create<Pair<MainEvents, Any?>>()

    // Payment Data
    override val paymentMethod = ObservableField<PaymentMethod>(Cash)
    val vouchers = ObservableField<List<Voucher>?>(listOf())
    val cards = ObservableField<List<Card>?>(listOf())
    val availablePromotions = ObservableBoolean(false)
    val billingCompany = MutableLiveData<Company?>(null)
    override var discountCampaigns = MutableLiveData<List<DiscountCampaign>?>(null)
    var referralCampaign = MutableLiveData<ReferralCampaign?>(null)
    /**
     * Read from client details on first access, falling back to PERSONAL when none is stored;
     * setPaymentMethods uses it to decide which card flag marks the default card.
     */
    override val paymentProfile by lazy {
        MutableLiveData(accountInteractor.getClientDetails().paymentProfile ?: PaymentProfile.PERSONAL)
    }

    /**
     * Unlike the destination and stops, resetOrder leaves the pickup address untouched.
     */
    val pickupAddress = MutableLiveData(Address.emptyAddress(AddressType.PICKUP))
    val destinationAddress = MutableLiveData(Address.emptyAddress(AddressType.DESTINATION))
    val stopsAddresses = MutableLiveData<List<Address>>(emptyList())

    val orderOptions = OrderOptions()
    val orderNotes = ObservableField<String>("")
    val orderType = MutableLiveData<OrderType>(OrderType.Default)

    val activeOrderDetails = MutableLiveData<OrderDetails>()
    val selectedDriverBid = ObservableField<DriverBid>()
    val openChatOnOrderResume = MutableLiveData<Boolean>(false)

    val liveSideMenuActionsEnabled = MutableLiveData(true)

    /**
     * Latest next-order-start event to show; cleared when its request is reset or when an event
     * arrives without an offset.
     */
    val liveNextTransferStart = MutableLiveData<ClientEvent.Order.NextOrderStart?>(null)
    val livePendingResumeOrder = MutableLiveData<OrderDetails?>(null)

    val notificationsBadgeContainer = NotificationsBadgeContainer()

    // Promotions are available when no voucher is selected and a fixed voucher exists
    private val paymentMethodChangeCallback = object : Observable.OnPropertyChangedCallback() {
        // Example: paymentMethod Cash and vouchers holding one Fixed voucher gives true; selecting
        // a voucher gives false. A null voucher list makes any() yield null, which is not true, so
        // the result is false.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            availablePromotions.set(paymentMethod.get()?.paymentType != PaymentType.Voucher &&
                    vouchers.get()?.any { it.type == VoucherType.Fixed } == true)
        }
    }

    init {
        // The same callback watches both fields so the flag is recomputed when either changes;
        // nothing runs it at registration, so availablePromotions stays false until the first
        // change.
        paymentMethod.addOnPropertyChangedCallback(paymentMethodChangeCallback)
        vouchers.addOnPropertyChangedCallback(paymentMethodChangeCallback)
        // Must run before getPaymentMethods, whose success path calls checkClientData and reads
        // clientModel.
        getClientData()
        getPaymentMethods()
        migrateFavoriteAddresses()
        listenForServerEvents()
    }

    fun fetchCallInfo(
        requestId: Long? = null,
        onSuccess: (CallInfoModel) -> Unit,
        onError: (Throwable) -> Unit,
        doOnSubscribe: (() -> Unit)? = null,
        doFinally: (() -> Unit)? = null
    ) {
        // An explicit id wins over the active order's id; when both are null nothing is subscribed
        // and neither callback runs.
        val requestIdOrActive = requestId ?: activeOrderDetails.value?.id

        requestIdOrActive?.let {
            compositeDisposable.add(
                accountInteractor.fetchCallInfo(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // doOnSubscribe runs on the thread that subscribes, so setting value
                        // directly assumes fetchCallInfo is called from the main thread.
                        waitingVisible.value = true
                        doOnSubscribe?.invoke()
                    }
                    .doFinally {
                        waitingVisible.value = false
                        doFinally?.invoke()
                    }
                    .subscribe({ onSuccess(it) }, { onError(it) })
            )
        }
    }

    fun getClientData() {
        clientModel = accountInteractor.getClientDetails()
    }

    fun checkClientData() {
        //select actions based on client information availability
        if (clientModel.emailConfirmed == false) {
            notificationsBadgeContainer.notifyAccountNotification()
        } else {
            notificationsBadgeContainer.removeAccountNotification()
        }

        // The payment badge is shown only without a billing company and while the stored flag is
        // not true; a missing flag counts as not presented.
        if (billingCompany.value == null && SharedPrefsKey.storage.getBoolean("business_page_presented") != true) {
            notificationsBadgeContainer.notifyPaymentMethodNotification()
        } else {
            notificationsBadgeContainer.removePaymentMethodNotification()
        }
    }

    fun getActiveCampaigns(callback: () -> Unit) {
        if (BuildConfigHelper.isVelroMex()) {
            compositeDisposable.add(
                accountInteractor.fetchActiveCampaigns()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { waitingVisible.postValue(true) }
                    .doFinally {
                        waitingVisible.postValue(false)
                        // Runs on both success and error, after the campaigns are stored on
                        // success, so callers always get control back.
                        callback()
                    }
                    .subscribe({
                        referralCampaign.value = it.referral
                        discountCampaigns.value = it.discount
                    }, { it.printStackTrace() })
            )
        } else {
            // Non-VelroMex builds skip the fetch but still get the callback.
            callback()
        }
    }

    /**
     * Returns true once per campaign window: beginTs 100 and endTs 200 give "100200", which is
     * stored and returns true; later calls return false until either timestamp changes or the
     * campaign becomes invalid.
     */
    fun shouldShowReferral(): Boolean {
        if (referralCampaign.value == null || !referralCampaign.value!!.isValid) {
            return false
        }

        val ts = SharedPrefsKey.storage.getString("referralCampaignTs")
        val newCampaignTs =
            "${referralCampaign.value!!.beginTs}" +
                    "${referralCampaign.value!!.endTs}"

        if (ts.isNullOrBlank() || ts != newCampaignTs) {
            SharedPrefsKey.storage.putString("referralCampaignTs", newCampaignTs)
            return true
        }

        return false
    }

    private fun getPaymentMethods() {
        compositeDisposable.add(
            accountInteractor.fetchPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .delaySubscription(2, TimeUnit.SECONDS)
                .subscribe({ paymentMethods ->
                    setPaymentMethods(paymentMethods)
                    // Runs after setPaymentMethods because it reads the billingCompany value set
                    // there.
                    checkClientData()
                },
                    { Timber.e(it) })
        )
    }

    private fun migrateFavoriteAddresses() {
        // Fire-and-forget: the result is ignored and only errors are logged.
        compositeDisposable.add(
            accountInteractor.migrateFavoriteAddresses()
                .observeOn(Schedulers.io())
                .subscribe({}, { Timber.e(it) })
        )
    }

    fun fetchOrderResume(singleCallbacks: SingleCallbacks<OrderDetails>) {
        // A successful result is stored in livePendingResumeOrder; errors are logged.
        compositeDisposable.add(
            orderInteractor.fetchResumeOrderDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .doOn(singleCallbacks)
                .subscribe({ livePendingResumeOrder.value = it },
                    { Timber.e(it) })
        )
    }

    fun setPaymentMethods(paymentMethods: PaymentMethods) {
        vouchers.set(paymentMethods.vouchers)
        cards.set(paymentMethods.cards)

        // Without an active order the choice follows the server's active type: for Card, the first
        // card flagged active for the current profile (for example activeForBusiness when the
        // profile is not PERSONAL), else Cash; any other type, Voucher included, selects Cash.
        if (activeOrderDetails.value == null) {
            when (paymentMethods.activeMethod) {
                PaymentType.Card -> {
                    paymentMethod.set(
                        paymentMethods.cards?.find { card ->
                            if (paymentProfile.value == PaymentProfile.PERSONAL) {
                                card.active
                            } else {
                                card.activeForBusiness
                            }
                        } ?: Cash
                    )
                }
                else -> {
                    paymentMethod.set(Cash)
                }
            }
        } else {
            (activeOrderDetails.value!!.card ?: activeOrderDetails.value!!.voucher ?: Cash)
                .let {
                    paymentMethod.set(it)
                }
        }

        billingCompany.value = paymentMethods.billingCompany
    }

    // region Navigation

    fun resetOrder() {
        // Clears the draft order and selection state so the next order starts clean.
        navigatedToOrderTrip = false

        // Runs before activeOrderDetails is nulled below, because it needs the active order's id.
        activeOrderDetails.value?.id?.let {
            clearNextOrderStartIfAny(it)
            clearRequestNotifications(it)
        }

        destinationAddress.value = Address.emptyAddress(AddressType.DESTINATION)
        stopsAddresses.value = listOf()
        orderOptions.clear()
        orderNotes.set("")
        orderType.value = OrderType.Default
        activeOrderDetails.value = null
        addressSetFromFav = false
        selectedDriverBid.set(null)

        // Vouchers and corporate cards fall back to Cash; other cards and Cash stay selected.
        paymentMethod.get().let {
            when (it) {
                is Voucher -> {
                    paymentMethod.set(Cash)
                }
                is Card -> {
                    if (it.type == CardType.CORPORATE) {
                        paymentMethod.set(Cash)
                    }
                }
                else -> {}
            }
        }

        // Forced false even when fixed vouchers exist; the callback only runs when a set actually
        // changes the value.
        availablePromotions.set(false)
    }

    fun userOffline() {
        // Only the outcome is logged; nothing waits on it.
        compositeDisposable.add(
            accountInteractor.userOffline()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ Timber.d("[userOffline] userOffline sent before destroy") },
                    { it.printStackTrace() })
        )
    }

    fun clearNextOrderStartIfAny(currentRequestId: Long? = null) {
        // Without a given or active id the fallback Long.MIN_VALUE makes the comparison fail
        // unless the stored requestId equals it. Example: stored requestId 42 and active id 42
        // clears it; active id 7 keeps it.
        val currentRequestIdOrActive =
            currentRequestId ?: activeOrderDetails.value?.id ?: Long.MIN_VALUE

        liveNextTransferStart.value?.let {
            if (currentRequestIdOrActive == it.requestId) {
                liveNextTransferStart.value = null
            }
        }
    }

    //endregion

    private fun clearRequestNotifications(requestId: Long) {
        // Drops both badge kinds tied to this request.
        notificationsBadgeContainer.removeNewNextOrderStartNotification(requestId)
        notificationsBadgeContainer.removeNewChatNotification(requestId)
    }

    // region Socket Events
    private fun listenForServerEvents() {
        // Clearing first means a resubscribe after an error does not keep the old subscription
        // alongside the new one.
        serverEventCompositeDisposable.clear()
        // Non-VelroMex builds let only FareUpdate events through the filter below.
        serverEventCompositeDisposable.add(
            accountInteractor.listenForEvents()
                .doOnSubscribe {
                    // Each (re)subscription also requests next-order-start once; its result and
                    // errors are ignored.
                    compositeDisposable.add(
                        orderInteractor.fetchNextOrderStart().subscribe({}, {})
                    )
                }
                .filter { BuildConfigHelper.isVelroMex() || it is ClientEvent.Order.FareUpdate }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event: ClientEvent ->
                    when (event) {
                        is ClientEvent.Order.NextOrderStart -> {
                            Timber.d("NEXT ORDER START: $event")

                            if(BuildConfigHelper.isVelroMex()) {
                                // A non-null offset shows the event; a null offset clears the
                                // pending event and every next-order-start badge.
                                event.offset?.let {
                                    // Display dialog only for requests other than the active one
                                    activeOrderDetails.value?.let {
                                        // With an active order, events for that same request are
                                        // ignored: active id 10 and event requestId 10 shows
                                        // nothing, requestId 12 is shown.
                                        if (it.id == null || it.id != event.requestId) {
                                            liveNextTransferStart.value = event
                                            notificationsBadgeContainer.notifyNewNextOrderStartNotification(
                                                event.requestId
                                            )
                                        }
                                    } ?: run {
                                        // Display dialog for all requests
                                        liveNextTransferStart.value = event
                                        notificationsBadgeContainer.notifyNewNextOrderStartNotification(
                                            event.requestId
                                        )
                                    }
                                } ?: run {
                                    liveNextTransferStart.value = null
                                    notificationsBadgeContainer.removeAllNewNextOrderStartNotification()
                                }
                            }
                        }
                        is ClientEvent.Chat.NextChatMessage -> {
                            notificationsBadgeContainer.notifyNewChatNotification(event.requestId)
                        }

                        is ClientEvent.Order.FareUpdate -> {
                            liveFareUpdateEvent.value = event
                        }
                        else -> {}
                    }
                    // Handled or not, every event is forwarded after the cases above.
                    serverEvents.onNext(event)
                }, {
                    Timber.e(it)
                    // On error the stream is logged and rebuilt, which clears the container and
                    // triggers another next-order-start request.
                    listenForServerEvents()
                })
        )
    }
    // endregion

    override fun onCleared() {
        super.onCleared()

        // The event subscription lives in its own container, so it is disposed here explicitly.
        serverEventCompositeDisposable.dispose()
    }

    // region Payment Object Contract

    override fun onChangePaymentClick() {
    }

    // endregion
}
