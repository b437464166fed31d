/*
 * Holds the debug screen's state and sends the feedback email. The email field is prefilled from
 * the client account details at construction, and the fragment fills in fcmToken. A click sends
 * both through the system services interactor while the waiting flag is raised. Each outcome is
 * then emitted on feedbackSubject.
 */
package eu.velromex.client.main.menu.debug

import androidx.databinding.ObservableField
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class DebugViewModel : BaseViewModel() {

    private val serviceInteractor: SystemServicesUseCase = VelroMexLibrary.getSystemServicesInteractor()
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    val feedbackSubject: PublishSubject<FeedbackState> = PublishSubject.create()

    val fcmToken: ObservableField<String> = ObservableField("")
    val email = ObservableField("")

    init {
        email.set(accountInteractor.getClientDetails().email)
    }

    fun onSendFeedbackClick() {
        sendFeedback()
    }

    private fun sendFeedback() {
        // Null fields are sent as empty strings. observeOn moves the result callbacks, and so the
        // feedbackSubject emissions, to the main thread. doFinally clears the waiting flag after
        // success, error or disposal.
        compositeDisposable.add(
            serviceInteractor.sendMail("VelroMex Android Feedback", fcmToken.get() ?: "", email.get() ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({
                    feedbackSubject.onNext(FeedbackState.SUCCESS)
                }) {
                    it.printStackTrace()
                    // Emitting ERROR after logging is what lets the fragment show its failure
                    // dialog.
                    feedbackSubject.onNext(FeedbackState.ERROR)
                })
    }
}
