/*
 * Drives the client's transfer screens: it sends new transfer requests, loads and holds one
 * transfer's details, accepts a driver's bid or cancels the transfer, and streams paged active and
 * history lists. Results reach the UI mostly through eventsSubject, which pairs an event kind with
 * an optional payload, plus LiveData for the current details, the selected bid and the selected
 * tab. Server push events are followed once mainViewModel is set. They patch the bid list of the
 * displayed details and drop timed-out or canceled transfers from the active cache. The two
 * id-keyed maps cache every transfer mapped from a paged list and are emptied after a successful
 * accept or cancel, or a filtered fetch.
 */
package eu.velromex.client.main.transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn

import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.client.main.transfer.data.toTransferRequest
import eu.velromex.client.main.transfer.data.toPresentationClientTransferModel
import eu.velromex.client.main.transfer.list.TransferTab
import eu.velromex.client.utils.corespondentTransferTab
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidPaymentModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.toPartialClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.usecase.usecases.ClientTransferUseCase
import eu.velromex.library.utils.doOn
import eu.velromex.library.utils.SingleCallbacks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class TransferViewModel : BaseViewModel() {
    private var billingInfoStatus: SaveBillingInfoStatus? = null
    var mainViewModel: MainViewModel? = null
        set(value) {
            // Assigning the same instance again does nothing, while a different non-null model
            // restarts the subscription, because listenForServerEvents clears the earlier one
            // first. Assigning null leaves any earlier subscription running.
            val previous = field
            field = value

            // Listen once for each new non-null main model
            if (value != null && value !== previous) {
                listenForServerEvents()
            }
        }

    private val transferInteractor = VelroMexLibrary.getClientTransferInteractor()

    /**
     * Each list type has its own container, so a new fetch of one type disposes only that type's
     * previous paging stream.
     */
    private val activeTransfersDisposable = CompositeDisposable()
    private val historyTransfersDisposable = CompositeDisposable()

    private val _liveTransferDetails = MutableLiveData<ClientTransferDetailsModel>()
    val liveTransferDetails: LiveData<ClientTransferDetailsModel> get() = _liveTransferDetails

    /**
     * Reset to null each time a details fetch is subscribed; its driver id is checked against
     * incoming BidCanceled events.
     */
    var liveSelectedBid = MutableLiveData<ClientTransferBidModel?>()

    // Events
    val eventsSubject = PublishSubject.create<Pair<TransferCommonEvents, Any?>>()
    /**
     * Payloads: BID_ACCEPT_CLICK and BID_ACCEPT_CONFIRMED carry the bid, SHOW_ACCEPT_PENALTIES
     * carries a pair of bid and penalties result, and the two FETCHED events carry PagingData.
     * THIS_TRANSFER_CANCELED carries the transfer id when sent from cancelCurrentTransfer and null
     * when sent from a server event; the rest carry null.
     */
    enum class TransferCommonEvents {
        COMMUNICATION_ERROR, BID_ACCEPT_CLICK, BID_ACCEPT_CONFIRMED, BID_ACCEPTED,
        SELECTED_BID_REMOVED, SHOW_ACCEPT_PENALTIES, TRANSFER_CANCEL_CONFIRM, THIS_TRANSFER_CANCELED,
        THIS_TRANSFER_TIMEOUT, NEW_ACTIVE_TRANSFERS_FETCHED, NEW_HISTORY_TRANSFERS_FETCHED,
        TRIGGER_LIST_REFRESH
    }

    // Data
    private val _activeTransfers = LinkedHashMap<Long, ClientTransferModel>()
    /**
     * toMap returns a new map, so callers get a snapshot that neither changes the cache nor
     * follows later updates.
     */
    private val activeTransfers get() = _activeTransfers.toMap()

    private val _historyTransfers = LinkedHashMap<Long, ClientTransferModel>()
    private val historyTransfers get() = _historyTransfers.toMap()

    /**
     * Any selectedTab value other than History, including null, falls back to the active map.
     */
    val currentPageTransfers get() = when (selectedTab.value) {
        TransferTab.Active -> activeTransfers
        TransferTab.History -> historyTransfers
        else -> activeTransfers
    }

    var selectedTab = MutableLiveData<TransferTab>(TransferTab.Active)


    fun requestTransfer(transferFormModel: TransferFormModel, singleCallbacks: SingleCallbacks<Long>) {
        // The request is subscribed only after a one-second delay. The caller learns the outcome
        // through singleCallbacks attached by doOn, while the subscribe lambdas only log.
        compositeDisposable += transferFormModel.toTransferRequest()
            .let { transferInteractor.transferRequest(transferRequestDTO = it) }
            .delaySubscription(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOn(singleCallbacks)
            .subscribe(
                { transferId -> Logger.d { "Request done! TransferDone: $transferId" } },
                { error -> Logger.e { "Error while requesting new transfer: $error" } }
            )
    }

    /**
     * The selected bid is cleared at subscribe time, before the response arrives. On success the
     * details are published and selectedTab moves to the tab that corespondentTransferTab gives
     * for the transfer's status.
     */
    fun internalFetchTransferDetails(transferId: Long, singleCallbacks: SingleCallbacks<ClientTransferDetailsModel>) {
        compositeDisposable += transferInteractor.fetchTransferDetails(transferId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOn(singleCallbacks)
            .doOnSubscribe { liveSelectedBid.value = null }
            .subscribe(
                {
                    _liveTransferDetails.value = it
                    selectedTab.value = it.transferStatus.corespondentTransferTab
                },
                { Logger.e { "$it" } }
                )
    }

    fun setNewBillingInfoStatus(billingInfoStatus: SaveBillingInfoStatus) {
        this.billingInfoStatus = billingInfoStatus
    }

    fun acceptCurrentDriverBid(driverId: Long, paymentModel: ClientTransferBidPaymentModel) {
        // Returns without a request when no details are loaded, or when the payment model has no
        // billing-info status or no selected card.
        liveTransferDetails.value?.apply {
            val transferId = this.transferId
            val saveBillingInfoStatus = paymentModel.saveBillingInfoStatus ?: return
            val selectedCard = paymentModel.selectedCard ?: return

            // andThen refetches the details only after the accept call completes, and
            // waitingVisible stays true across both calls.
            compositeDisposable += transferInteractor
                .transferAcceptDriver(transferId, driverId, selectedCard, saveBillingInfoStatus)
                .andThen(transferInteractor.fetchTransferDetails(transferId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe(
                    {
                        // Both caches are emptied so the lists no longer hold copies taken before
                        // the accept.
                        invalidateCachedTransfers()
                        _liveTransferDetails.value = it
                        eventsSubject.onNext(TransferCommonEvents.BID_ACCEPTED to null)
                    },
                    {
                        eventsSubject.onNext(TransferCommonEvents.COMMUNICATION_ERROR to null)
                    }
                )
        }
    }

    fun onBidAcceptConfirm(bidModel: ClientTransferBidModel) {
        liveTransferDetails.value?.apply {
            val transferId = this.transferId
            // Penalties are requested for the bid's cost converted to Float. On error the failure
            // is only logged, so no event reaches the UI.
            val bid = bidModel.cost.bid.toFloat()
            compositeDisposable += transferInteractor.fetchTransferPenalties(transferId, bid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({
                    eventsSubject.onNext(TransferCommonEvents.SHOW_ACCEPT_PENALTIES to (bidModel to it))
                },{
                    Logger.e(it)
                })
        }
    }

    /**
     * These three methods only emit events; none of them starts a network call here.
     */
    fun onBidPenaltiesConsentAccepted(bidModel: ClientTransferBidModel) {
        eventsSubject.onNext(TransferCommonEvents.BID_ACCEPT_CONFIRMED to bidModel)
    }

    fun onBidAcceptClick(bidModel: ClientTransferBidModel) {
        eventsSubject.onNext(TransferCommonEvents.BID_ACCEPT_CLICK to bidModel)
    }

    fun onTransferCancelClick() {
        eventsSubject.onNext(TransferCommonEvents.TRANSFER_CANCEL_CONFIRM to null)
    }

    /**
     * penalty is passed through unchanged and defaults to null. If no details are loaded, apply is
     * skipped and the elvis branch emits COMMUNICATION_ERROR immediately.
     */
    fun cancelCurrentTransfer(penalty: Float? = null) {
        liveTransferDetails.value?.apply {
            val transferId = this.transferId

            compositeDisposable += transferInteractor
                .transferCancel(transferId, penalty)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({
                    invalidateCachedTransfers()
                    // liveTransferDetails is read again at completion time. The next-order start
                    // is cleared only when those details carry a non-null requestId.
                    liveTransferDetails.value?.requestId?.let { mainViewModel?.clearNextOrderStartIfAny() }
                    // Carries the transferId captured when the cancel started, not a value read at
                    // completion.
                    eventsSubject.onNext(TransferCommonEvents.THIS_TRANSFER_CANCELED to transferId)
                },{
                    eventsSubject.onNext(TransferCommonEvents.COMMUNICATION_ERROR to null)
                })
        } ?: eventsSubject.onNext(TransferCommonEvents.COMMUNICATION_ERROR to null)
    }

    fun setPartialTransferDetails(transferModel: ClientTransferModel) {
        // The details LiveData is filled from a list item; a later internalFetchTransferDetails
        // overwrites it with the fetched model.
        _liveTransferDetails.value = transferModel.toPartialClientTransferDetailsModel()
    }

    // Server events
    private val serverEventsDisposable = CompositeDisposable()

    private fun listenForServerEvents() {
        // Clearing first keeps at most one server-event subscription alive. The !! relies on
        // callers: the setter passes only a non-null model, and the error handler reruns this with
        // the same field.
        serverEventsDisposable.clear()
        serverEventsDisposable += mainViewModel!!.serverEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.d { "Generic ClientTransferEvent: $it" }

                    // Only ClientEvent.Transfer subtypes are handled; every other server event is
                    // just logged.
                    if (it is ClientEvent.Transfer) {
                        when (it) {
                            is ClientEvent.Transfer.BidCreated -> {
                                // Events for a transfer other than the displayed one end the
                                // lambda through return@subscribe.
                                _liveTransferDetails.value?.takeIf { td ->
                                    td.transferId == it.transferId
                                } ?: return@subscribe

                                liveTransferDetails.value?.apply {
                                    // When the details have no bid list, the new bid is dropped. A
                                    // copy replaces the value so observers are notified. A bid
                                    // already fetched with the details replaces its driver's entry.
                                    bids?.toMutableList()?.let { bids ->
                                        bids.removeAll { b -> b.driver.id == it.bid.driver.id }
                                        // liveInserted marks a bid that arrived by push. Example:
                                        // bids [A(driver 1), B(driver 2)] plus a new bid from
                                        // driver 2 give [A, newB], with the new entry appended at
                                        // the end.
                                        bids.add(it.bid.apply { it.bid.liveInserted = true })
                                        _liveTransferDetails.value = this.copy(bids = bids)
                                    }
                                }
                            }

                            is ClientEvent.Transfer.BidCanceled -> {
                                _liveTransferDetails.value?.takeIf { td ->
                                    td.transferId == it.transferId
                                } ?: return@subscribe

                                liveTransferDetails.value?.apply {
                                    bids?.toMutableList()?.let { bids ->
                                        // Was selected bid canceled ?
                                        if (liveSelectedBid.value?.driver?.id == it.driverId) {
                                            // SELECTED_BID_REMOVED is sent before the bid list is
                                            // updated, and only when the canceled driver owns the
                                            // selected bid.
                                            eventsSubject.onNext(TransferCommonEvents.SELECTED_BID_REMOVED to null)
                                        }

                                        bids.removeAll { b -> b.driver.id == it.driverId }
                                        _liveTransferDetails.value = this.copy(bids = bids)
                                    }
                                }
                            }

                            // Remove this transfer from active transfers
                            is ClientEvent.Transfer.Timeout,
                            is ClientEvent.Transfer.Canceled -> {
                                // Runs for any transfer id, displayed or not. Only the active
                                // cache is touched; the history map keeps its entries.
                                _activeTransfers.entries.removeAll { activeTransfer ->
                                    activeTransfer.value.transferId == it.transferId
                                }

                                // A list refresh is requested only while the Active tab is shown.
                                if (selectedTab.value == TransferTab.Active) {
                                    eventsSubject.onNext(TransferCommonEvents.TRIGGER_LIST_REFRESH to null)
                                }


                                // Only a timeout or cancel of the displayed transfer sends the
                                // per-transfer event, and its payload is null.
                                _liveTransferDetails.value?.takeIf { td ->
                                    it.transferId == td.transferId
                                }?.let { currentTransfer ->
                                    when (it) {
                                        is ClientEvent.Transfer.Timeout -> eventsSubject.onNext(TransferCommonEvents.THIS_TRANSFER_TIMEOUT to null)
                                        is ClientEvent.Transfer.Canceled -> eventsSubject.onNext(TransferCommonEvents.THIS_TRANSFER_CANCELED to null)
                                        else -> Unit
                                    }
                                }
                            }

                            else -> Unit
                        }
                    }
                },
                {
                    // On error the stream resubscribes at once, and the clear inside
                    // listenForServerEvents drops the failed subscription before the error is
                    // logged.
                    listenForServerEvents()
                    Logger.e(it)
                })
    }


    // Public
    /** @param startWithEmptyPage True if needed to start with EMPTY PAGE. */
    fun startCollectingTransfers(type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>? = null, startWithEmptyPage: Boolean = true) {
        Logger.d("Fetching $type transfers...")

        // The disposable container, the cache map and the event kind are all chosen from the same
        // type, so the ACTIVE and HISTORY streams stay separate.
        val disposable = when (type) {
            ClientTransfersListType.ACTIVE -> activeTransfersDisposable
            ClientTransfersListType.HISTORY -> historyTransfersDisposable
        }

        val currentMap = when (type) {
            ClientTransfersListType.ACTIVE -> _activeTransfers
            ClientTransfersListType.HISTORY -> _historyTransfers
        }

        val event = when (type) {
            ClientTransfersListType.ACTIVE -> TransferCommonEvents.NEW_ACTIVE_TRANSFERS_FETCHED
            ClientTransfersListType.HISTORY -> TransferCommonEvents.NEW_HISTORY_TRANSFERS_FETCHED
        }

        // Any non-empty filter clears both caches, not only the one for this type.
        if (!filters.isNullOrEmpty()) {
            Logger.d("Invalidate cached transfers because there are filters applied.")
            invalidateCachedTransfers()
        }
        // An empty page goes out first so the list is blanked before the new stream delivers data.
        if (startWithEmptyPage) {
            eventsSubject.onNext(event to PagingData.empty<ClientTransferModel>())
        }

        // Disposes the previous stream of this type before starting a new one.
        disposable.clear()
        (transferInteractor
            .fetchTransfersPaginated(type, filters, null)
            .cachedIn(viewModelScope)
            .observeOn(AndroidSchedulers.mainThread()))
            .subscribe(
                {
                    var pagingData = it
                    // PagingData.map runs as pages load, so currentMap fills page by page, not at
                    // subscribe time. The cache keeps the repository model, while the UI receives
                    // the presentation model.
                    pagingData = pagingData.map { transfer ->
                        currentMap[transfer.transferId] = transfer
                        transfer.toPresentationClientTransferModel()
                    }
                    eventsSubject.onNext(event to pagingData)
                },
                { error -> Logger.e(error) }
            )
            .let(disposable::add)
    }

    /**
     * Empties both the active and the history cache, whatever list triggered the call.
     */
    private fun invalidateCachedTransfers() {
        _activeTransfers.clear()
        _historyTransfers.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the containers owned here ends the list streams and the server-event
        // subscription when the view model is cleared.
        historyTransfersDisposable.dispose()
        activeTransfersDisposable.dispose()
        serverEventsDisposable.dispose()
    }
}
