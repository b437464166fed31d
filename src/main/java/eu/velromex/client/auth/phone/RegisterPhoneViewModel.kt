/*
 * Holds the phone-registration form state for data binding and sends the request for a
 * verification code. The view binds phoneNumber and the two consent checkboxes, and isPhoneValid
 * is set from outside this class. validateFields checks them in a fixed order and shows the first
 * failure through errorMessage and errorVisibility. requestSmsCode first takes the account
 * offline, then requests a code over the chosen channel, and reports the outcome to subscribers of
 * registerResultSubject. It reads phoneNumber with a non-null assertion.
 */
package eu.velromex.client.auth.phone

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.Channel
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RegisterPhoneViewModel : BaseViewModel() {

    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    /**
     * The payload's type depends on the state. On success it is a Pair of phone number and
     * response code, and on REGISTER_ERROR it is a String message. A PublishSubject does not
     * replay, so only current subscribers see a result.
     */
    val registerResultSubject = PublishSubject.create<Pair<RegisterState, Any>>()

    val phoneNumber = ObservableField("")
    val isPhoneValid = ObservableBoolean(false)
    /**
     * Starts as the empty-string resource, so the bound error text stays blank until validation
     * fails.
     */
    val errorMessage = ObservableInt(R.string.empty_string)
    /**
     * INVISIBLE, unlike GONE, keeps the error view's space in the layout.
     */
    val errorVisibility = ObservableInt(View.INVISIBLE)
    val acceptTermsConds = ObservableBoolean(false)
    val acceptPrivacyPolicy = ObservableBoolean(false)

    /**
     * The order is: missing number, bad format, terms, privacy policy. For example, a blank number
     * with both boxes unchecked reports only err_phone_missing.
     */
    fun validateFields(): Boolean {
        if (phoneNumber.get().isNullOrBlank()) {
            errorMessage.set(R.string.err_phone_missing)
            errorVisibility.set(View.VISIBLE)
            return false
        }

        if (!isPhoneValid.get()) {
            errorMessage.set(R.string.err_phone_format)
            errorVisibility.set(View.VISIBLE)
            return false
        }

        if (acceptTermsConds.get() == false) {
            errorMessage.set(R.string.err_agree_terms_and_conditions)
            errorVisibility.set(View.VISIBLE)
            return false
        }

        if (acceptPrivacyPolicy.get() == false) {
            errorMessage.set(R.string.err_agree_privacy_policy)
            errorVisibility.set(View.VISIBLE)
            return false
        }

        errorMessage.set(R.string.empty_string)
        errorVisibility.set(View.INVISIBLE)
        return true
    }

    fun requestSmsCode(channel: Channel) {
        // Read once, before subscribing, and passed with the request.
        val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode
        // andThen subscribes to requestClientSms only after userOffline completes. An error from
        // userOffline skips the request and goes straight to the error handler.
        val disposable = accountInteractor.userOffline()
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(
                accountInteractor.requestClientSms(
                    phoneNumber.get()!!,
                    channel.value,
                    engineeringMode
                )
                    .observeOn(AndroidSchedulers.mainThread())
            )
            .doOnSubscribe {
                // Shown when the chain is subscribed; both the success and error branches hide it.
                showWaitingDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    SharedPrefsKey.storage.putBoolean("terms_conds", true)
                    // Consent flags are stored only after a successful request.
                    SharedPrefsKey.storage.putBoolean("privacy_policy", true)
                    hideWaitingDialog()
                    // Any channel other than WhatsApp is reported as SMS success.
                    val registerState = if (channel == Channel.WhatsApp) {
                        RegisterState.REGISTER_SUCCESS_WHATSAPP
                    } else {
                        RegisterState.REGISTER_SUCCESS_SMS
                    }
                    registerResultSubject.onNext(
                        registerState to Pair(phoneNumber.get()!!, response.code)
                    )
                },
                { error ->
                    hideWaitingDialog()
                    // Falls back to an empty string when the error has no message.
                    registerResultSubject.onNext(
                        RegisterState.REGISTER_ERROR to (error.localizedMessage ?: "")
                    )
                })
        compositeDisposable.add(disposable)
    }

}
