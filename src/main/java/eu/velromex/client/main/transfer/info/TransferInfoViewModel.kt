/*
 * Backs the transfer info screen by reading state from a shared TransferViewModel, which must be
 * assigned before any member here is used. It exposes a read-only PaymentContract. It also turns
 * call and cancellation actions into events pushed on a PublishSubject for the view to act on.
 * Network work shows waitingVisible while it is pending, and failures are only logged.
 */
package eu.velromex.client.main.transfer.info

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.PaymentContract
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.utils.canBeCanceledWithoutPenalties
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class TransferInfoViewModel : BaseViewModel() {
    private val transferInteractor = VelroMexLibrary.getClientTransferInteractor()
    /**
     * Each event carries a payload: PERFORM_CALL carries the value fetchCallInfo delivers, and
     * both penalty events carry a TransferPenaltiesListModel. A PublishSubject does not replay, so
     * an event emitted with no subscriber is lost.
     */
    val events = PublishSubject.create<Pair<TransferInfoEvents, Any?>>()

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so the host must
     * set it first.
     */
    lateinit var transferViewModel: TransferViewModel

    fun canShowPaymentMethod(): LiveData<Boolean> {
        // Emits true for each transfer-details update that has a card.
        return transferViewModel.liveTransferDetails.map {
            it.card != null
        }
    }

    val paymentContract = object : PaymentContract {
        // Resolved on first access, once transferViewModel has been assigned
        override val paymentMethod by
            lazy { ObservableField<PaymentMethod>(transferViewModel.liveTransferDetails.value!!.card ?: Cash) }
        override val paymentProfile = MutableLiveData<PaymentProfile>(PaymentProfile.PERSONAL)
        override val discountCampaigns = MutableLiveData<List<DiscountCampaign>?>(null)
        // Left empty, so the payment method cannot be changed from this screen.
        override fun onChangePaymentClick() {}
    }

    fun callDriver() {
        // A success is forwarded as a PERFORM_CALL event and an error is logged; the last two
        // callbacks show and hide the waiting indicator.
        transferViewModel.mainViewModel!!.fetchCallInfo(
            transferViewModel.liveTransferDetails.value?.requestId,
            { events.onNext(TransferInfoEvents.PERFORM_CALL to it) },
            { Timber.e(it) },
            { waitingVisible.value = true },
            { waitingVisible.value = false }
        )
    }

    fun cancellationPolicyClick() {
        fetchCancelPenalties(false) {
            events.onNext(TransferInfoEvents.SHOW_CANCELLATION_POLICY to it)
        }
    }

    fun cancelTransferActionConfirmed() {
        // When the transfer can be cancelled without penalties, it is cancelled at once. Otherwise
        // the current penalties are fetched and shown instead of cancelling.
        val canCancel = transferViewModel.liveTransferDetails.value?.transferStatus.canBeCanceledWithoutPenalties()
        if (canCancel) {
            transferViewModel.cancelCurrentTransfer()
        } else {
            fetchCancelPenalties(true) {
                events.onNext(TransferInfoEvents.SHOW_CURRENT_CANCEL_PENALTIES to it)
            }
        }
    }

    private fun fetchCancelPenalties(
        currentPenalties: Boolean,
        onSuccess: (TransferPenaltiesListModel) -> Unit
    ) {
        // Returns without a request or indicator when there is no transfer id or selected bid
        // cost.
        val transferId = transferViewModel.liveTransferDetails.value?.transferId ?: return
        val selectedBidCost =
            transferViewModel.liveSelectedBid.value?.cost?.bid ?: return
        // Adding the subscription to compositeDisposable lets it be disposed together with this
        // view model's other subscriptions.
        compositeDisposable.add(
            transferInteractor.fetchTransferPenalties(
                transferId,
                selectedBidCost.toFloat()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe(
                    { onSuccess(it) },
                    { Timber.e(it) }
                )
        )
    }

    enum class TransferInfoEvents {
        PERFORM_CALL,
        SHOW_CURRENT_CANCEL_PENALTIES,
        SHOW_CANCELLATION_POLICY
    }
}
