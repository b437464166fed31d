/*
 * Backs the transfer details screen: it fetches details through the shared TransferViewModel,
 * exposes loading, error and waiting-for-bids flags, and turns server chat messages and call or
 * chat requests into events on a PublishSubject that the view consumes. transferViewModel must be
 * assigned before any method that reads it, or the lateinit access throws. Each fetch remembers
 * its id so a retry repeats it, and the server event subscription is replaced on each listen call
 * and released in onCleared.
 */
package eu.velromex.client.main.transfer.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.utils.canReceiveBids
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.utils.SingleCallbacks
import eu.velromex.library.widget.chat.ChatContract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class TransferDetailsViewModel : BaseViewModel() {

    val fullPageError: LiveData<Boolean>
        get() = _fullPageError
    /**
     * Set to true when a fetch fails and reset to false when the next fetch subscribes.
     */
    private val _fullPageError = MutableLiveData(false)

    enum class LoadingState {
        NOTHING, PARTIAL, COMPLETE;

        // Trip details show from PARTIAL on; bids only at COMPLETE, so NOTHING hides both.
        fun tripLayoutVisible(): Boolean = listOf(PARTIAL, COMPLETE).contains(this)
        fun bidsLayoutVisible(): Boolean = listOf(COMPLETE).also {
            Timber.d("BidsVisible: $it")
        }.contains(this)
    }

    val loadingState = MutableLiveData(LoadingState.NOTHING)
    val showWaitingForBids = MutableLiveData(false)

    lateinit var transferViewModel: TransferViewModel

    /**
     * Each pair carries the event and its payload: call info for PERFORM_CALL, the enable
     * timestamp for the two FORBIDDEN events, the message for NEW_MESSAGE_FROM_RECEIVER, null for
     * OPEN_CHAT. Only subscribers present at emission receive it.
     */
    val events = PublishSubject.create<Pair<TransferDetailsEvents, Any?>>()

    var chatEventArg: ClientEvent.Chat.NextChatMessage? =
        null

    enum class TransferDetailsEvents {
        PERFORM_CALL, OPEN_CHAT,
        CALL_FORBIDDEN_UNTIL,
        CHAT_FORBIDDEN_UNTIL,
        NEW_MESSAGE_FROM_RECEIVER
    }

    val accountInteractor = VelroMexLibrary.clientAccountInteractor
    val orderInteractor = VelroMexLibrary.clientOrderInteractor

    override fun onCleared() {
        super.onCleared()
        serverEventsDisposable.clear()
    }

    private val serverEventsDisposable = CompositeDisposable()

    fun listenForServerEvents() {
        // Clearing first keeps repeated calls from stacking subscriptions.
        serverEventsDisposable.clear()
        serverEventsDisposable.add(
            transferViewModel.mainViewModel!!.serverEvents
                .subscribe({
                    when (it) {
                        is ClientEvent.Chat.NextChatMessage -> {
                            val transferDetails = transferViewModel.liveTransferDetails.value
                            // Messages for another request, or arriving before details load, are
                            // dropped.
                            if (transferDetails != null && it.requestId == transferDetails.requestId) {
                                events.onNext(
                                    TransferDetailsEvents.NEW_MESSAGE_FROM_RECEIVER to it
                                )
                            }
                        }
                        else -> {}
                    }
                }, {
                    // On a stream error the subscription is re-created, which clears the failed
                    // one first.
                    listenForServerEvents()
                    Timber.e(it)
                })
        )
    }

    fun fillNewChatMessageEvent(event: ClientEvent.Chat.NextChatMessage) {
        chatEventArg = event
    }

    private var lastTransferIdFetched: Long? = null
    fun retryTransferDetailsFetch() {
        // Does nothing if no fetch has run yet.
        lastTransferIdFetched?.let { fetchTransferDetails(it) }
    }

    fun fetchTransferDetails(transferId: Long) {
        // Stored before the request so a retry after a failure repeats the same id.
        lastTransferIdFetched = transferId
        transferViewModel.internalFetchTransferDetails(transferId,
            SingleCallbacks(
                onSubscribe = {
                    _shimmerVisible.value = true
                    _fullPageError.value = false
                }, onSuccess = {
                    _shimmerVisible.value = false
                }, onError = {
                    _shimmerVisible.value = false
                    _fullPageError.value = true
                }
            )
        )
    }

    // Shown only while the bids layout is visible, the transfer accepts bids and none have arrived yet
    fun refreshWaitingForBids() {
        // The && chain short-circuits, so later checks and their logs run only when earlier ones
        // are true; missing details or null bids give false.
        showWaitingForBids.value = (loadingState.value?.bidsLayoutVisible() == true).also {
            Timber.d("$it")
        } && transferViewModel.liveTransferDetails.value?.transferStatus.canReceiveBids().also {
            Timber.d("$it")
        } && (transferViewModel.liveTransferDetails.value?.bids?.isEmpty() == true).also {
            Timber.d("$it")
        }
    }

    val chatContract: ChatContract =
        TransferDetailsChatContract(this)

    fun callDriver() {
        // With no details loaded yet, nothing happens.
        transferViewModel.liveTransferDetails.value?.also { transferDetails ->
            if (transferDetails.callEnabled) {
                // Call info errors are only logged, so no event reaches the view on failure.
                transferViewModel.mainViewModel!!.fetchCallInfo(transferViewModel.liveTransferDetails.value?.requestId,
                    onSuccess = {
                        events.onNext(TransferDetailsEvents.PERFORM_CALL to it)
                    },
                    onError = {
                        Timber.e(it)
                    },
                    doOnSubscribe = {
                        waitingVisible.value = true
                    },
                    doFinally = {
                        waitingVisible.value = false
                    }
                )
            } else {
                events.onNext(
                    TransferDetailsEvents.CALL_FORBIDDEN_UNTIL to transferDetails.callEnabledTs
                )
            }
        }
    }

    fun openChat() {
        // Opening the chat emits no payload; when chat is disabled, the view gets chatEnabledTs
        // instead.
        transferViewModel.liveTransferDetails.value?.also { transferDetails ->
            if (transferDetails.chatEnabled) {
                events.onNext(TransferDetailsEvents.OPEN_CHAT to null)
            } else {
                events.onNext(
                    TransferDetailsEvents.CHAT_FORBIDDEN_UNTIL to transferDetails.chatEnabledTs
                )
            }
        }
    }

    fun getClientDetails() = accountInteractor.getClientDetails()

}
