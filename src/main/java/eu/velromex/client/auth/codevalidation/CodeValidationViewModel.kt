/*
 * Drives a screen where the user enters a four-digit code that was sent by WhatsApp, SMS or email,
 * either to register an account, to validate an email address or to delete an account.
 * setArguments must run first, because it sets the lateinit request type that requestCode,
 * onCodeEntered and getEnteredCode branch on. A code that arrives as one string in validationCode
 * is spread over the four digit fields with staggered delays. onCodeEntered joins those digits
 * back together and calls the account interactor. Every outcome is pushed to
 * registerResultSubject, and a 60-second countdown in secondsLeft runs from creation and restarts
 * after each successful resend.
 */
package eu.velromex.client.auth.codevalidation

import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.Channel
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class CodeValidationViewModel : BaseViewModel() {

    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    /**
     * Carries each outcome as a state plus a payload: account details on registration success, the
     * Throwable on any error, and null otherwise. As a PublishSubject it does not replay events to
     * observers that subscribe later.
     */
    val registerResultSubject = PublishSubject.create<Pair<RegisterSmsState, Any?>>()

    private lateinit var requestType: CodeRequestType

    val phoneNumber = MutableLiveData("")
    val emailAddress = MutableLiveData("")
    /**
     * Holds the whole code as one string, while validationCode1 to validationCode4 hold one digit
     * each. Setting it fills the digit fields through the callback in init.
     */
    val validationCode = ObservableField("")
    private var deleteAccountReasons: String? = null

    val validationCode1 = MutableLiveData("")
    val validationCode2 = MutableLiveData("")
    val validationCode3 = MutableLiveData("")
    val validationCode4 = MutableLiveData("")

    /**
     * Holds a string resource ID, not text, so the empty state is the empty_string resource.
     */
    val errorMessage = MutableLiveData(R.string.empty_string)
    val errorVisibility = MutableLiveData(View.GONE)
    /**
     * Starts at 60 so the countdown shows a full minute before the first tick arrives.
     */
    val secondsLeft = MutableLiveData(60)
    val subtitle = MutableLiveData<SpannedString>()

    private var countDownTimer: CountDownTimer? = null

    init {
        validationCode.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Blank values, such as the "" written by resetSmsCode, return here, so clearing
                // the code never touches the digit fields.
                val str = validationCode.get() ?: return
                if (str.isNullOrBlank()) {
                    return
                }
                // Each digit is written 100 ms after the previous one, at 100, 200, 300 and 400
                // ms. Only the last four characters are used and missing leading digits become
                // "0". For example "12" fills the fields with 0, 0, 1, 2, and "123456" fills them
                // with 3, 4, 5, 6.
                val animationDelay = 100L
                Handler(Looper.getMainLooper()).postDelayed({
                    if (str.length >= 4) {
                        validationCode1.value = str.substring(str.length - 4, str.length - 3)
                    } else {
                        validationCode1.value = "0"
                    }
                }, animationDelay)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (str.length >= 3) {
                        validationCode2.value = str.substring(str.length - 3, str.length - 2)
                    } else {
                        validationCode2.value = "0"
                    }
                }, animationDelay * 2)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (str.length >= 2) {
                        validationCode3.value = str.substring(str.length - 2, str.length - 1)
                    } else {
                        validationCode3.value = "0"
                    }
                }, animationDelay * 3)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (str.length >= 1) {
                        validationCode4.value = str.substring(str.length - 1, str.length)
                    } else {
                        validationCode3.value = "0"
                    }
                }, animationDelay * 4)
            }
        })

        // Runs at construction, so the countdown is already going before setArguments or
        // requestCode is called.
        startCountDownTimer()
    }

    fun setArguments(requestType: CodeRequestType, phoneNumber: String?, emailAddress: String?, deleteAccountReasons: String?) {
        this.requestType = requestType
        this.phoneNumber.value = phoneNumber
        this.emailAddress.value = emailAddress
        this.deleteAccountReasons = deleteAccountReasons
        // In setSpan, this.length is read before the append, so the bold span covers exactly the
        // appended phone number or email. For example, a 20-character prompt followed by a
        // 12-character number gets a span from 20 to 32.
        subtitle.value = when (requestType) {
            CodeRequestType.REGISTER_ACCOUNT_WHATSAPP -> SpannedString(SpannableStringBuilder().apply {
                this.append(ClientApplication.resourceProvider.getString(R.string.enter_whatsapp_code))
                this.setSpan(StyleSpan(Typeface.BOLD), this.length, this.append(phoneNumber).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            CodeRequestType.REGISTER_ACCOUNT_EMAIL -> SpannedString(SpannableStringBuilder().apply {
                this.append(ClientApplication.resourceProvider.getString(R.string.enter_email_code))
                this.setSpan(StyleSpan(Typeface.BOLD), this.length, this.append(emailAddress).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            else -> SpannedString(SpannableStringBuilder().apply {
                this.append(ClientApplication.resourceProvider.getString(R.string.enter_sms_code))
                this.setSpan(StyleSpan(Typeface.BOLD), this.length, this.append(phoneNumber).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }
    }

    /**
     * Does nothing past the format check if a digit field is empty. Each request shows the waiting
     * dialog while it runs, and every failure emits its error state followed by RESET_SMS_FIELDS.
     */
    fun onCodeEntered() {
        val code = getEnteredCode()
        if (code != null) {
            when (requestType) {
                CodeRequestType.REGISTER_ACCOUNT_WHATSAPP, CodeRequestType.REGISTER_ACCOUNT_SMS -> {
                    compositeDisposable.add(accountInteractor.clientRegister(phoneNumber.value!!, code.toInt())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showWaitingDialog() }
                        .doFinally { hideWaitingDialog() }
                        .subscribe({ accountDetails ->
                            val hasNoCustomerDetails = with(accountDetails) {
                                (firstName.isNullOrBlank() && lastName.isNullOrBlank() && email.isNullOrBlank())
                            }

                            // Stores true under "registered" only when the returned first name,
                            // last name and email are all blank.
                            SharedPrefsKey.storage.putBoolean("registered", hasNoCustomerDetails)
                            registerResultSubject.onNext(Pair(RegisterSmsState.REGISTER_SUCCESS, accountDetails))
                        }, { error ->
                            registerResultSubject.onNext(Pair(RegisterSmsState.REGISTER_ERROR, error))
                            resetSmsCode()
                        }))
                }
                CodeRequestType.REGISTER_ACCOUNT_EMAIL -> {
                    compositeDisposable.add(accountInteractor.validateEmail()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showWaitingDialog() }
                        .doFinally { hideWaitingDialog() }
                        .subscribe({
                            registerResultSubject.onNext(Pair(RegisterSmsState.VALIDATE_EMAIL_SUCCESS, null))
                        }, { error ->
                            registerResultSubject.onNext(Pair(RegisterSmsState.VALIDATE_EMAIL_ERROR, error))
                            resetSmsCode()
                        }))
                }
                CodeRequestType.DELETE_ACCOUNT -> {
                    val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode

                    // Logout runs only after the delete succeeds, and getClientDetails() is read
                    // at that moment. DELETE_ACCOUNT_SUCCESS is therefore emitted only once both
                    // steps have completed.
                    compositeDisposable.add(accountInteractor.deleteClient("VelroMex", code.toInt(), deleteAccountReasons, engineeringMode)
                        .flatMapCompletable { accountInteractor.clientLogout(accountInteractor.getClientDetails().identifier) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showWaitingDialog() }
                        .doFinally { hideWaitingDialog() }
                        .subscribe({
                            registerResultSubject.onNext(Pair(RegisterSmsState.DELETE_ACCOUNT_SUCCESS, null))
                        }, { error ->
                            registerResultSubject.onNext(Pair(RegisterSmsState.DELETE_ACCOUNT_ERROR, error))
                            resetSmsCode()
                        }))
                }
            }
        }
    }

    /**
     * Requests or resends a code for the current request type. A success restarts the countdown,
     * except in engineering mode for SMS and WhatsApp.
     */
    fun requestCode() {
        when (requestType) {
            CodeRequestType.REGISTER_ACCOUNT_WHATSAPP, CodeRequestType.REGISTER_ACCOUNT_SMS -> {
                val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode
                val channel = when (requestType) {
                    CodeRequestType.REGISTER_ACCOUNT_WHATSAPP -> Channel.WhatsApp
                    else -> Channel.SMS
                }
                // userOffline must complete before the code is requested, and a failure in either
                // step goes to the same error handler.
                compositeDisposable.add(accountInteractor.userOffline()
                    .andThen(accountInteractor.requestClientSms(phoneNumber.value!!, channel.value, engineeringMode))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showWaitingDialog() }
                    .doFinally { hideWaitingDialog() }
                    .subscribe({ smsResult ->
                        if (engineeringMode) {
                            // In engineering mode the returned code is written straight into
                            // validationCode, so the callback in init fills the four digits
                            // without the user typing them. A null code becomes "", which the
                            // callback ignores.
                            validationCode.set(smsResult?.code?.toString() ?: "")
                        } else {
                            startCountDownTimer()
                        }
                    }, { error ->
                        registerResultSubject.onNext(Pair(RegisterSmsState.REGISTER_ERROR, error))
                        resetSmsCode()
                    }))
            }
            CodeRequestType.REGISTER_ACCOUNT_EMAIL -> {
                compositeDisposable.add(accountInteractor.validateEmail()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showWaitingDialog() }
                    .doFinally { hideWaitingDialog() }
                    .subscribe({
                        startCountDownTimer()
                    }, { error ->
                        registerResultSubject.onNext(Pair(RegisterSmsState.VALIDATE_EMAIL_ERROR, error))
                        resetSmsCode()
                    }))
            }
            CodeRequestType.DELETE_ACCOUNT -> {
                val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode

                // Called without a code argument, unlike the confirming call in onCodeEntered.
                compositeDisposable.add(accountInteractor.deleteClient("VelroMex", engineeringMode = engineeringMode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showWaitingDialog() }
                    .doFinally { hideWaitingDialog() }
                    .subscribe({
                        startCountDownTimer()
                    }, { error ->
                        registerResultSubject.onNext(Pair(RegisterSmsState.DELETE_ACCOUNT_ERROR, error))
                        resetSmsCode()
                    }))
            }
        }
    }

    /**
     * Empties the four digit fields directly. The callback cannot do this, because it ignores
     * blank input.
     */
    fun clearInputs() {
        validationCode1.value = ""
        validationCode2.value = ""
        validationCode3.value = ""
        validationCode4.value = ""
    }

    /**
     * Clears the combined code and tells observers to reset their fields. It runs after the error
     * event has already been emitted.
     */
    private fun resetSmsCode() {
        validationCode.set("")
        registerResultSubject.onNext(Pair(RegisterSmsState.RESET_SMS_FIELDS, null))
    }

    /**
     * Returns the four digits joined in order, for example "0", "4", "2", "7" gives "0427". If any
     * field is empty it instead shows an error message chosen by request type and returns null. On
     * success it hides any earlier error.
     */
    private fun getEnteredCode(): String? {

        val code1 = validationCode1.value
        val code2 = validationCode2.value
        val code3 = validationCode3.value
        val code4 = validationCode4.value
        // Only empty strings fail this check. A null value is not treated as missing.
        if ((code1 != null && code1.isEmpty())
        || (code2 != null && code2.isEmpty())
        || (code3 != null && code3.isEmpty())
        || (code4 != null && code4.isEmpty())) {
            errorMessage.value = when (requestType) {
                CodeRequestType.REGISTER_ACCOUNT_WHATSAPP -> R.string.err_code_whatsapp_format
                CodeRequestType.REGISTER_ACCOUNT_EMAIL -> R.string.err_code_email_format
                else -> R.string.err_code_sms_format
            }
            errorVisibility.value = View.VISIBLE
            return null
        }

        errorMessage.value = R.string.empty_string
        errorVisibility.value = View.GONE

        return validationCode1.value + validationCode2.value + validationCode3.value + validationCode4.value
    }

    private fun startCountDownTimer() {
        // Cancels any running timer first, so two timers never write to secondsLeft at the same
        // time.
        countDownTimer?.cancel()
        countDownTimer = object: CountDownTimer(60000, 1000) {
            override fun onFinish() {
                secondsLeft.value = 0
            }

            override fun onTick(milliSeconds: Long) {
                // Integer division rounds down, so 59500 ms remaining shows as 59.
                secondsLeft.value = (milliSeconds / 1000).toInt()
            }
        }
        countDownTimer!!.start()
    }

    override fun onCleared() {
        // Stops the timer so it cannot keep updating secondsLeft after the ViewModel is cleared.
        countDownTimer?.cancel()
        super.onCleared()
    }

}
