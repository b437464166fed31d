/*
 * Sends either a new card or a payment retry to the client account use case, and reduces the
 * outcome to a Boolean on resultSubject. Both requests share one runner that also drives
 * waitingVisible, so a waiting state is shown while the request runs.
 */
package eu.velromex.client.main.menu.payment.addcard

import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AddCardViewModel : BaseViewModel() {

    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    /** true when the card was saved (or the payment retried), false on failure. */
    val resultSubject: PublishSubject<Boolean> = PublishSubject.create()

    /** A new card goes to the server as the active personal card; the issuer follows its number. */
    fun saveCard(number: String, holder: String) {
        // The holder text becomes the alias. The id is 0, and the blocked and expired flags are
        // false on this newly built card.
        val card = Card(
            alias = holder,
            number = number,
            issuer = CardIssuer.fromCardNumber(number),
            active = true,
            activeForBusiness = false,
            id = 0L,
            isBlocked = false,
            isExpired = false,
            type = CardType.PERSONAL
        )
        run(accountInteractor.savePaymentMethod(card, false))
    }

    fun retryPayment(paymentId: Long, cardId: Long) {
        run(accountInteractor.retryPayment(paymentId, cardId))
    }

    /**
     * postValue lets the flag be set from whichever thread subscribes, and doFinally clears it on
     * success, error or disposal. Any error becomes false, so callers get no error detail, and the
     * error consumer keeps failures away from RxJava's global error handler.
     */
    private fun run(request: Completable) {
        compositeDisposable.add(
            request
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .subscribe({ resultSubject.onNext(true) }, { resultSubject.onNext(false) })
        )
    }
}
