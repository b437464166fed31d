/*
 * Holds the feedback text typed into the form and checks that it is not blank. It sends the text
 * through the client account use case and publishes SUCCESS or ERROR on feedbackSubject for the
 * fragment to show. waitingVisible is true while the request runs.
 */
package eu.velromex.client.main.menu.feedback

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class FeedbackViewModel : BaseViewModel() {

    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()
    val feedbackSubject: PublishSubject<FeedbackState> = PublishSubject.create()
    val feedbackMessage = ObservableField("")
    val errorVisibility = ObservableInt(View.GONE)

    fun onSendFeedbackClick() {
        // Null or blank text only shows the error. Setting errorVisibility to GONE on a valid
        // submit hides an error left from an earlier attempt.
        if (feedbackMessage.get().isNullOrBlank()) {
            errorVisibility.set(View.VISIBLE)
        } else {
            errorVisibility.set(View.GONE)
            sendFeedback()
        }
    }

    private fun sendFeedback() {
        accountInteractor.sendAppFeedback(feedbackMessage.get() ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                waitingVisible.setValue(true)
            }
            .doFinally {
                waitingVisible.setValue(false)
            }
            .subscribe(Action { feedbackSubject.onNext(FeedbackState.SUCCESS) }, Consumer {
                it.printStackTrace()
                feedbackSubject.onNext(FeedbackState.ERROR)
            })
            .apply { compositeDisposable.add(this) }
    }
}
