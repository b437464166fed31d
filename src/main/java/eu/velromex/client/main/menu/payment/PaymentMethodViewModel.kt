/*
 * Runs the payment method screen. It loads the account's payment methods, fills a list adapter and
 * a fixed-voucher adapter, and saves the user's chosen method and billing profile (personal or
 * business). Clicks from the adapters or bindings start save-then-refetch chains on the account
 * use case; these are observed on the main thread, toggle a shimmer or waiting flag, and end in
 * processPaymentMethods, which rebuilds the adapters and writes the selection into the shared
 * MainViewModel. Events for the screen go out as state/payload pairs on eventsSubject, and
 * mainViewModel and operatingMode must be set before paymentMethodAdapter is first touched.
 */
package eu.velromex.client.main.menu.payment

import android.location.Location
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.adapter.PaymentMethodAdapter
import eu.velromex.client.adapter.VoucherAdapter
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_ACTIVATE_VOUCHER
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_ACTIVATE_VOUCHER_CORPORATE
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_ADD_BUSINESS_BILLING_DETAILS
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_ADD_CARD
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_DELETE_CARD
import eu.velromex.client.main.menu.payment.PaymentMethodState.CLICK_SHARE_VOUCHER
import eu.velromex.client.main.menu.payment.PaymentMethodState.SET_VIEW_TO_BILLING_TYPE
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.PaymentMethods
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.repository.model.payment.canBeSelected
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * compositeDisposable, _shimmerVisible and waitingVisible come from BaseViewModel, and every
 * subscription here is added to compositeDisposable.
 */
class PaymentMethodViewModel : BaseViewModel() {

    override val shimmerStartThreshold: Long = 0

    private val orderInteractor: ClientOrderUseCase = VelroMexLibrary.clientOrderInteractor

    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    /**
     * Must be assigned before any method runs or the adapter is touched; this model reads and
     * writes its shared selection, addresses, profile and billing company.
     */
    lateinit var mainViewModel: MainViewModel

    /**
     * Holds the first location fix once startListenForLocation delivers it; until then it is null
     * and is passed as-is to fetchAddressDestinations.
     */
    var lastLocation: Location? = null

    /**
     * The tab shown here, which can differ from mainViewModel.paymentProfile (the saved profile)
     * until savePaymentProfile succeeds; null until the first initial load copies the saved value.
     */
    var paymentProfile = MutableLiveData<PaymentProfile?>(null)

    /**
     * The payload depends on the state: a voucher value as Int for share, a Card for delete and
     * picked, the destinations result for corporate activation, and null or true for activation.
     */
    val eventsSubject: PublishSubject<Pair<PaymentMethodState, Any?>> = PublishSubject.create()

    /**
     * DEFAULT lists every method and saves a click at once; CARD_SELECTOR lists cards only and
     * holds the pick until onCardSelectClick.
     */
    var operatingMode = OperatingMode.DEFAULT

    /**
     * Lists Fixed vouchers; activating one sets the shared method directly, with no account save,
     * before telling the screen.
     */
    val vouchersAdapter: VoucherAdapter = VoucherAdapter(
        activateClickListener = {
            mainViewModel.paymentMethod.set(it)
            eventsSubject.onNext(CLICK_ACTIVATE_VOUCHER to null)
        },
        shareClickListener = {
            eventsSubject.onNext(CLICK_SHARE_VOUCHER to it.value.toInt())
        }
    )

    /**
     * Built lazily so mainViewModel is assigned first; groupingList is read once here, so
     * campaigns are used only if operatingMode is DEFAULT at first access.
     */
    val paymentMethodAdapter: PaymentMethodAdapter by lazy {
        PaymentMethodAdapter(
            onItemClickListener = { paymentMethod ->
                run {
                    when (operatingMode) {
                        OperatingMode.DEFAULT -> {
                            // Floating vouchers first need a destination check, and they are
                            // parked so fixedAddressSet can finish the save later.
                            if (paymentMethod is Voucher && paymentMethod.type == VoucherType.Floating) {
                                pendingVoucherSelection = paymentMethod
                                fetchVoucherDestinations(paymentMethod)
                            } else {
                                savePaymentMethod(paymentMethod)
                            }
                        }

                        OperatingMode.CARD_SELECTOR -> {
                            // In selector mode only cards react; the pick is highlighted and kept
                            // pending, and nothing is saved.
                            if (paymentMethod is Card) {
                                paymentMethodAdapter.selectItem(paymentMethod)
                                _pendingCardSelection.value = paymentMethod
                            }
                        }
                    }
                }
            },
            onDeleteClickListener = {
                eventsSubject.onNext(CLICK_DELETE_CARD to it)
            },
            groupingList = mainViewModel.discountCampaigns.value.takeIf { operatingMode == OperatingMode.DEFAULT }
        )
    }

    private lateinit var paymentMethods: PaymentMethods

    /**
     * Cleared in savePaymentMethod's doFinally on success or error, or by fixedAddressSet when
     * given no addresses.
     */
    private var pendingVoucherSelection: Voucher? = null

    val vouchersAndGiftCardsVisible = ObservableBoolean(false)

    /**
     * Each get builds a new mapped LiveData, so bind it once rather than reading it repeatedly.
     */
    val isBusinessTab: LiveData<Boolean>
        get() = paymentProfile.map { it == PaymentProfile.BUSINESS }

    val isIndividualTab: LiveData<Boolean>
        get() = paymentProfile.map { it == PaymentProfile.PERSONAL }

    val isCompanyValid: LiveData<Boolean>
        get() = mainViewModel.billingCompany.map { it != null }

    private val _pendingCardSelection = MutableLiveData<Card>()

    val pendingCardSelection: LiveData<Card>
        get() = _pendingCardSelection

    init {
        startListenForLocation()
    }

    fun addCardButtonClicked() {
        eventsSubject.onNext(CLICK_ADD_CARD to null)
    }

    fun onCardSelectClick() {
        // Emits only in selector mode and only once a card is pending, either tapped or
        // preselected by processPaymentMethods.
        if (operatingMode == OperatingMode.CARD_SELECTOR) {
            _pendingCardSelection.value?.let { card ->
                eventsSubject.onNext(PaymentMethodState.CARD_SELECTOR_PICKED to card)
            }
        }
    }

    fun addBusinessBillingDetailsClick() {
        eventsSubject.onNext(CLICK_ADD_BUSINESS_BILLING_DETAILS to null)
    }

    fun onCompanyEditClick() {
        addBusinessBillingDetailsClick()
    }

    /**
     * Receives the addresses picked for a corporate voucher and spreads them into the shared
     * pickup, stop and destination fields. Stops are STOP1 to STOP3 sorted by enum order, and the
     * voucher's tariff id prefers the destination's and falls back to the pickup's. The save uses
     * shouldGoBack, so the screen is told to close instead of the profile being saved; a null or
     * empty list abandons the pending voucher.
     */
    fun fixedAddressSet(addresses: List<Address>?) {
        if (!addresses.isNullOrEmpty()) {
            mainViewModel.pickupAddress.value = addresses.firstOrNull { it.addressType == AddressType.PICKUP }
            mainViewModel.stopsAddresses.value =
                addresses.filter { listOf(AddressType.STOP1, AddressType.STOP2, AddressType.STOP3).contains(it.addressType) }
                    .sortedBy { it.addressType }
            mainViewModel.destinationAddress.value = addresses.firstOrNull { it.addressType == AddressType.DESTINATION }

            if (pendingVoucherSelection != null) {
                pendingVoucherSelection?.destinationTariffId =
                    mainViewModel.destinationAddress.value!!.destinationTariffId ?: mainViewModel.pickupAddress.value!!.destinationTariffId
            }

            savePaymentMethod(pendingVoucherSelection!!, true)
        } else {
            pendingVoucherSelection = null
        }
    }

    fun getPaymentMethods(initialLoading: Boolean, callback: (() -> Unit)? = null) {
        // Adopts the saved profile on first load only if no tab has been chosen yet.
        if (initialLoading && paymentProfile.value == null) {
            paymentProfile.value = mainViewModel.paymentProfile.value
        }

        compositeDisposable.add(
            accountInteractor.fetchPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Clearing the adapter on subscribe removes stale rows while the shimmer
                    // shows.
                    _shimmerVisible.value = true
                    paymentMethodAdapter.clearItems()
                }
                .doFinally {
                    _shimmerVisible.value = false
                    // doFinally runs after success or error, so the callback fires either way.
                    callback?.invoke()
                }
                .subscribe({ callPaymentMethods ->
                    processPaymentMethods(
                        callPaymentMethods,
                        paymentProfile.value ?: PaymentProfile.PERSONAL
                    )
                }, {
                    Logger.e(it)
                }))
    }

    /**
     * Deletes the card, refetches, and removes the card row before deciding whether the business
     * profile can stay.
     */
    fun deleteCard(card: Card) {
        compositeDisposable.add(
            accountInteractor.deletePaymentMethod(card)
                .andThen(accountInteractor.fetchPaymentMethods())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _shimmerVisible.value = true }
                .doFinally { _shimmerVisible.value = false }
                .subscribe({ methods ->
                    paymentMethodAdapter.removeItem(card)

                    // The check is true when no card is activeForBusiness or when cards is null,
                    // since a null from ?.none is not false; either way the saved profile reverts
                    // to personal.
                    if (mainViewModel.paymentProfile.value == PaymentProfile.BUSINESS &&
                        methods.cards?.none { it.activeForBusiness } != false
                    ) {
                        savePaymentProfile(PaymentProfile.PERSONAL)
                    } else {
                        processPaymentMethods(methods, paymentProfile.value!!)
                    }
                }, { Logger.e(it) })
        )
    }

    /**
     * Ignored until a fetch has filled paymentMethods. The tab renders at once; personal is saved
     * right away, but business is saved only if the rendered list ended up with a selected row,
     * otherwise the tab stays unsaved.
     */
    fun setBillingType(paymentProfile: PaymentProfile) {
        if (this::paymentMethods.isInitialized) {
            this.paymentProfile.value = paymentProfile

            processPaymentMethods(paymentMethods, paymentProfile)

            when (paymentProfile) {
                PaymentProfile.PERSONAL -> {
                    savePaymentProfile(PaymentProfile.PERSONAL)
                }

                PaymentProfile.BUSINESS -> {
                    if (paymentMethodAdapter.selectedPosition != -1) {
                        savePaymentProfile(PaymentProfile.BUSINESS)
                    }
                }
            }
        }
    }

    /**
     * A result with a location and at least one destination marks the voucher corporateFixed and
     * asks the screen to pick addresses, which returns through fixedAddressSet; otherwise the
     * voucher is saved directly.
     */
    private fun fetchVoucherDestinations(voucher: Voucher) {
        compositeDisposable.add(
            accountInteractor.fetchAddressDestinations(voucher.id, lastLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({ destinations ->
                    if (destinations.location != null &&
                        destinations.destinations != null && destinations.destinations!!.isNotEmpty()
                    ) {
                        voucher.corporateFixed = true
                        eventsSubject.onNext(CLICK_ACTIVATE_VOUCHER_CORPORATE to destinations)
                    } else {
                        savePaymentMethod(voucher)
                    }
                }, { Logger.e(it) })
        )
    }

    /**
     * Saves with the business flag taken from the current tab, then refetches. On success it
     * selects the method, shares it and caches the list, then either signals the screen to go back
     * or saves the profile, and that save re-renders.
     */
    private fun savePaymentMethod(paymentMethod: PaymentMethod, shouldGoBack: Boolean = false) {
        compositeDisposable.add(
            accountInteractor.savePaymentMethod(paymentMethod, paymentProfile.value == PaymentProfile.BUSINESS)
                .andThen(accountInteractor.fetchPaymentMethods())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _shimmerVisible.value = true }
                .doFinally {
                    _shimmerVisible.value = false
                    pendingVoucherSelection = null
                }
                .subscribe({ paymentMethodsFinal ->
                    paymentMethodAdapter.selectItem(paymentMethod)
                    mainViewModel.paymentMethod.set(paymentMethod)

                    this.paymentMethods = paymentMethodsFinal

                    if (shouldGoBack) {
                        eventsSubject.onNext(CLICK_ACTIVATE_VOUCHER to true)
                    } else {
                        savePaymentProfile(paymentProfile.value ?: PaymentProfile.PERSONAL)
                    }
                }, { Logger.e(it) })
        )
    }

    private fun savePaymentProfile(paymentProfile: PaymentProfile) {
        // Calls the server only when the profile differs from the saved one; either path
        // re-renders from the cached paymentMethods.
        if (mainViewModel.paymentProfile.value != paymentProfile) {
            compositeDisposable.add(
                accountInteractor.savePaymentProfile(paymentProfile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { paymentMethodAdapter.clearItems() }
                    .subscribe({
                        // The saved profile is updated before re-rendering, so a later call with
                        // the same profile skips the request.
                        mainViewModel.paymentProfile.value = paymentProfile

                        processPaymentMethods(paymentMethods, paymentProfile)
                    }, { Logger.e(it) })
            )
        } else {
            processPaymentMethods(paymentMethods, paymentProfile)
        }
    }

    private fun processPaymentMethods(paymentMethods: PaymentMethods, paymentProfile: PaymentProfile) {
        this.paymentMethods = paymentMethods

        // This reads the billing company from the previous render, because the fresh value is
        // stored only further down in DEFAULT mode.
        if (mainViewModel.billingCompany.value == null) {
            mainViewModel.paymentProfile.value = PaymentProfile.PERSONAL
        }

        when (operatingMode) {
            OperatingMode.DEFAULT -> {
                when (paymentProfile) {
                    PaymentProfile.BUSINESS -> {
                        paymentMethodAdapter.clearItems()

                        if (mainViewModel.billingCompany.value != null) {
                            paymentMethodAdapter.clearItems()
                            // The business tab shows only cards of type PERSONAL and shares the
                            // first card active for business as the method.
                            paymentMethodAdapter.addItems(
                                paymentMethods.cards?.filter { it.type == CardType.PERSONAL },
                                paymentMethods.cards?.indexOfFirst { it.activeForBusiness } ?: -1
                            )
                            paymentMethods.cards?.firstOrNull { it.activeForBusiness }?.let {
                                mainViewModel.paymentMethod.set(it)
                            }
                        }
                    }

                    else -> {
                        paymentMethodAdapter.clearItems()

                        // Rows go in this order: Cash, cards, business cards, then Floating
                        // vouchers.
                        paymentMethodAdapter.addItems(listOf(Cash))
                        paymentMethodAdapter.addItems(paymentMethods.cards)
                        paymentMethodAdapter.addItems(paymentMethods.businessCards)
                        paymentMethodAdapter.addItems(paymentMethods.vouchers?.filter { it.type == VoucherType.Floating })

                        // When the current shared method passes canBeSelected, it is replaced by
                        // the server's active method: the active card, or Cash if the active type
                        // is not Card or no card is active.
                        if (mainViewModel.paymentMethod.get()?.canBeSelected() == true) {
                            when (paymentMethods.activeMethod) {
                                PaymentType.Card -> {
                                    mainViewModel.paymentMethod.set(paymentMethods.cards?.firstOrNull { it.active } ?: Cash)
                                }
                                else -> {
                                    mainViewModel.paymentMethod.set(Cash)
                                }
                            }
                        }

                        with(mainViewModel.paymentMethod.get()!!) {
                            // A voucher selection is highlighted in both adapters.
                            if (this is Voucher) vouchersAdapter.selectItem(this)
                            paymentMethodAdapter.selectItem(this)
                        }
                    }
                }

                // Only DEFAULT mode publishes vouchers and the billing company to the shared model
                // and rebuilds the fixed-voucher list.
                mainViewModel.vouchers.set(paymentMethods.vouchers)
                mainViewModel.billingCompany.value = paymentMethods.billingCompany

                vouchersAdapter.clearItems()
                vouchersAdapter.addItems(paymentMethods.vouchers?.filter { it.type == VoucherType.Fixed })
                // The voucher section shows only when at least one Fixed voucher exists.
                vouchersAndGiftCardsVisible.set(vouchersAdapter.itemCount > 0)
            }

            OperatingMode.CARD_SELECTOR -> {
                paymentMethodAdapter.clearItems()
                paymentMethodAdapter.addItems(paymentMethods.cards)
                paymentMethodAdapter.addItems(paymentMethods.businessCards)

                // Preselects the first personal card, not a business card, as pending so
                // onCardSelectClick works without a tap; with no cards nothing is pending.
                paymentMethods.cards?.firstOrNull()?.let { card ->
                    paymentMethodAdapter.selectItem(card)
                    _pendingCardSelection.value = card
                }
            }
        }
    }

    private fun resetBillingTypeTo(paymentProfile: PaymentProfile) {
        this.paymentProfile.value = paymentProfile
        eventsSubject.onNext(SET_VIEW_TO_BILLING_TYPE to paymentProfile)
    }

    private fun startListenForLocation() {
        // clear() drops any subscriptions added earlier, so this only fits where it runs now, from
        // init, before any other work.
        compositeDisposable.clear()
        compositeDisposable.add(
            orderInteractor.getLocationUpdates(ClientApplication.instance)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                // skip fixes that have a zero latitude or longitude
                .filter { it.latitude * it.longitude != 0.0 }
                .subscribe({ lastLocation = it }, { Logger.e(it) })
        )
    }

}
