/*
 * Drives the retry-payment screen: it loads the user's cards into an adapter, lets the user
 * select, save or delete a card, and retries payment of the debt with the selected card. Each
 * server call is an Rx chain observed on the main thread. It shows the waiting indicator while
 * running and adds its disposable to compositeDisposable. Results the screen must react to go out
 * through eventsSubject as (PaymentMethodState, payload) pairs. The selection is kept in
 * mainViewModel.paymentMethod, so mainViewModel and debt must be assigned before the adapter is
 * first used or a retry starts.
 */
package eu.velromex.client.main.menu.payment.retry

import eu.velromex.client.BaseViewModel
import eu.velromex.client.adapter.PaymentMethodAdapter
import eu.velromex.client.main.MainViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.PaymentFailedException
import eu.velromex.library.repository.model.account.Debt
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RetryPaymentViewModel : BaseViewModel() {
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    lateinit var mainViewModel: MainViewModel
    lateinit var debt: Debt
    /**
     * The second element is the payload: the card for CLICK_DELETE_CARD, a (paymentId, cardId)
     * pair for PAYMENT_RETRY_FAILED_3DS, and null otherwise. A PublishSubject delivers only to
     * current subscribers, so events emitted before the view subscribes are lost.
     */
    val eventsSubject: PublishSubject<Pair<PaymentMethodState, Any?>> = PublishSubject.create()

    /**
     * The adapter is lazy because it reads mainViewModel, which is a lateinit that must be
     * assigned first. The discount campaigns value is captured once, on first access.
     */
    val paymentMethodAdapter: PaymentMethodAdapter by lazy {
        PaymentMethodAdapter(::savePaymentMethod, { eventsSubject.onNext(Pair(PaymentMethodState.CLICK_DELETE_CARD, it)) }, mainViewModel.discountCampaigns.value)
    }

    fun addCardButtonClicked() {
        eventsSubject.onNext(Pair(PaymentMethodState.CLICK_ADD_CARD, null))
    }

    fun deleteCard(card: Card) {
        // doOnComplete runs before the subscriber's onComplete, so the refetch starts first. The
        // local removeItem then takes effect until the refetch clears and refills the adapter.
        // Errors are only logged, and the list is left unchanged.
        accountInteractor.deletePaymentMethod(card)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .doOnComplete { getPaymentMethods() }
                .subscribe(
                        { paymentMethodAdapter.removeItem(card) },
                        { error -> error.printStackTrace() }
                )
                .apply { compositeDisposable.add(this) }
    }

    fun retryPaymentClick() {
        // Only a Card can be retried. If nothing is selected, or the selection is some other kind
        // of payment method, the user gets PLEASE_SELECT_CARD.
        val card = mainViewModel.paymentMethod.get() as? Card

        if (card != null) {
            accountInteractor.retryPayment(debt.paymentId, card.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { waitingVisible.postValue(true) }
                    .doFinally{waitingVisible.postValue(false)}
                    .subscribe({
                        eventsSubject.onNext(Pair(PaymentMethodState.PAYMENT_RETRY_SUCCESS, null))
                    }, { error ->
                        error as? PaymentFailedException ?: run {
                            eventsSubject.onNext(Pair(PaymentMethodState.PAYMENT_RETRY_FAILED_GENERIC, null))
                            return@subscribe
                        }

                        // Error code 502 is the only code mapped to the 3DS state, which carries
                        // the debt's paymentId and the card id for the screen to use. Any other
                        // code, for example 400, gives a generic failure.
                        if (error.errorCode == 502)
                            eventsSubject.onNext(Pair(PaymentMethodState.PAYMENT_RETRY_FAILED_3DS, Pair(debt.paymentId, card.id)))
                        else
                            eventsSubject.onNext(Pair(PaymentMethodState.PAYMENT_RETRY_FAILED_GENERIC, null))
                    }).apply {
                        compositeDisposable.add(this)
                    }
        } else {
            eventsSubject.onNext(Pair(PaymentMethodState.PLEASE_SELECT_CARD, null))
        }
    }

    fun getPaymentMethods() {
        accountInteractor.fetchPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .subscribe(
                        { paymentMethods ->
                            paymentMethodAdapter.clearItems()
                            // Personal and business cards are shown in one list, personal cards
                            // first.
                            paymentMethodAdapter.addItems(paymentMethods.cards)
                            paymentMethodAdapter.addItems(paymentMethods.businessCards)

                            // The active personal card is preferred, otherwise the first personal
                            // card. For example, cards [A inactive, B active] select B, and [A, B]
                            // both inactive select A. Business cards are never auto-selected. With
                            // no personal cards the selection becomes null and nothing is
                            // highlighted.
                            mainViewModel.paymentMethod.set(paymentMethods.cards?.find { it.active } ?: paymentMethods.cards?.firstOrNull())
                            mainViewModel.paymentMethod.get()?.let { paymentMethodAdapter.selectItem(it) }
                        },
                        { error -> error.printStackTrace() }
                )
                .apply { compositeDisposable.add(this) }
    }

    private fun savePaymentMethod(item: PaymentMethod) {
        // The boolean tells the server whether the save is for the business profile, judged from
        // the main view model's current payment profile.
        accountInteractor.savePaymentMethod(item, mainViewModel.paymentProfile.value == PaymentProfile.BUSINESS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .subscribe(
                        {
                            // The adapter and the shared selection update only after the save
                            // succeeds, so a failed save keeps the previous selection.
                            paymentMethodAdapter.selectItem(item)
                            mainViewModel.paymentMethod.set(item)
                        },
                        { error -> error.printStackTrace() }
                )
                .apply { compositeDisposable.add(this) }
    }
}
