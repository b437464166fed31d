/*
 * Drives an SMS-code screen that either registers a client by phone number or confirms deleting
 * the account. requestSmsCode asks the account interactor to send a code and restarts a 60-second
 * countdown. The entered code arrives in smsCode and is spread over four single-digit fields.
 * onSmsReceived rebuilds an Int from those four fields and submits it. Each outcome is pushed
 * through registerResultSubject as a state paired with a payload. requestType must be set before
 * either request method is called.
 */
package eu.velromex.client.auth.sms

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.auth.sms.RegisterSmsState.DELETE_ACCOUNT_ERROR
import eu.velromex.client.auth.sms.RegisterSmsState.DELETE_ACCOUNT_SUCCESS
import eu.velromex.client.auth.sms.RegisterSmsState.REGISTER_ERROR
import eu.velromex.client.auth.sms.RegisterSmsState.REGISTER_SUCCESS
import eu.velromex.client.auth.sms.SmsRequestType.DELETE_ACCOUNT
import eu.velromex.client.auth.sms.SmsRequestType.REGISTER_ACCOUNT
import eu.velromex.library.di.VelroMexLibrary
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The countdown starts as soon as the view model is constructed, so secondsLeft begins ticking
 * before any SMS has been requested.
 */
class RegisterSmsViewModel : BaseViewModel() {
    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    private val sharedPrefsStorage = VelroMexLibrary.sharedPrefsStorage
    /**
     * Holds at most one live timer: startCountDownTimer cancels the previous one before it
     * replaces it, and onCleared cancels it and sets it to null.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Being a PublishSubject, it delivers only results emitted after an observer subscribes;
     * results emitted with no observer are not replayed.
     */
    val registerResultSubject = PublishSubject.create<Pair<RegisterSmsState, Any?>>()

    val phoneNumber = ObservableField("")
    val smsCode = ObservableField("")
    /**
     * The four fields hold one character each and are filled from smsCode. getSmsCode reads only
     * these four fields, never smsCode itself.
     */
    val smsCode1 = ObservableField("")
    val smsCode2 = ObservableField("")
    val smsCode3 = ObservableField("")
    val smsCode4 = ObservableField("")
    val errorMessage = ObservableInt(R.string.empty_string)
    val errorVisibility = ObservableInt(View.GONE)
    /**
     * Starts at 60 to match the 60000 ms timer. It is updated on each tick and set to 0 when the
     * timer finishes.
     */
    val secondsLeft = ObservableInt(60)

    /**
     * Must be assigned before onSmsReceived or requestSmsCode runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestType: SmsRequestType
    /**
     * Read only by the DELETE_ACCOUNT branch of onSmsReceived, which passes it to deleteClient as
     * is, even when null.
     */
    var deleteAccountReasons: String? = null

    init {
        smsCode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Inside run, length and substring refer to the string read when the change fired,
                // so the delayed posts use that value even if smsCode changes again before they
                // run.
                smsCode.get()?.run {
                    if (isNotBlank()) {
                        // Spread the last four characters of the code over the single-digit fields
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Each digit field takes one of the last four characters, and any
                            // position the code is too short to cover becomes "0". For example,
                            // "12345" gives 2, 3, 4 and 5.
                            when {
                                length >= 4 -> smsCode1.set(substring(length - 4, length - 3))
                                else -> smsCode1.set("0")
                            }
                        }, 300)

                        Handler(Looper.getMainLooper()).postDelayed({
                            when {
                                length >= 3 -> smsCode2.set(substring(length - 3, length - 2))
                                else -> smsCode2.set("0")
                            }
                        }, 300)

                        Handler(Looper.getMainLooper()).postDelayed({
                            when {
                                length >= 2 -> smsCode3.set(substring(length - 2, length - 1))
                                else -> smsCode3.set("0")
                            }
                        }, 500)

                        Handler(Looper.getMainLooper()).postDelayed({
                            when {
                                length >= 1 -> smsCode4.set(substring(length - 1, length))
                                else -> smsCode3.set("0")
                            }
                        }, 600)
                    }
                }
            }
        })

        startCountDownTimer()
    }

    /**
     * Does nothing when getSmsCode reports a missing digit. Otherwise it sends the code through
     * the branch chosen by requestType. The waiting dialog is shown on subscribe and hidden in
     * doFinally, so it closes on success, on error and on disposal. On error, the error is emitted
     * and the digits are cleared.
     */
    fun onSmsReceived() {
        getSmsCode()?.let { validatedSmsCode ->
            when (requestType) {
                REGISTER_ACCOUNT -> {
                    compositeDisposable.add(
                            accountInteractor.clientRegister(phoneNumber.get()!!, validatedSmsCode)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe {
                                        showWaitingDialog()
                                    }
                                    .doFinally {
                                        hideWaitingDialog()
                                    }.subscribe({
                                        val registered: Boolean = it.firstName.isNullOrBlank()
                                                && it.lastName.isNullOrBlank()
                                                && it.email.isNullOrBlank()
                                        // The stored flag is true only when first name, last name
                                        // and email in the response are all blank.
                                        sharedPrefsStorage.putBoolean("registered", registered)
                                        registerResultSubject.onNext(Pair(REGISTER_SUCCESS, it))
                                    }, {
                                        registerResultSubject.onNext(Pair(REGISTER_ERROR, it))
                                        resetSmsCode()
                                    })
                    )
                }
                DELETE_ACCOUNT -> {
                    val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode

                    // Deletion carries the code and the reasons. Only after it succeeds does
                    // flatMapCompletable log the client out with the identifier from
                    // clientDetails, and success is emitted with a null payload.
                    compositeDisposable.add(
                            accountInteractor.deleteClient("VelroMex",
                                    validatedSmsCode,
                                    deleteAccountReasons,
                                    engineeringMode)
                                    .flatMapCompletable { accountInteractor.clientLogout(accountInteractor.clientDetails.identifier) }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe {
                                        showWaitingDialog()
                                    }
                                    .doFinally {
                                        hideWaitingDialog()
                                    }.subscribe({
                                        registerResultSubject.onNext(Pair(DELETE_ACCOUNT_SUCCESS, null))
                                    }, {
                                        registerResultSubject.onNext(Pair(DELETE_ACCOUNT_ERROR, it))
                                        resetSmsCode()
                                    })
                    )
                }
            }
        }
    }

    /**
     * Sends or re-sends the SMS for the current requestType and restarts the countdown only on
     * success. For registration, userOffline must complete before requestClientSms is subscribed.
     */
    fun requestSmsCode() {
        when (requestType) {
            REGISTER_ACCOUNT -> {
                val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode

                compositeDisposable.add(
                    accountInteractor.userOffline()
                            .observeOn(AndroidSchedulers.mainThread())
                            .andThen(accountInteractor.requestClientSms(phoneNumber.get()!!, engineeringMode)
                                    .observeOn(AndroidSchedulers.mainThread()))
                            .doOnSubscribe {
                                showWaitingDialog()
                            }
                            .doFinally {
                                hideWaitingDialog()
                            }.subscribe({
                                // In engineering mode the response carries the code itself.
                                // Setting smsCode runs the property callback, which fills the
                                // digit fields without any typing.
                                if (engineeringMode) {
                                    smsCode.set(it.code?.toString() ?: "")
                                }
                                startCountDownTimer()
                            }, {
                                registerResultSubject.onNext(Pair(REGISTER_ERROR, it))
                                resetSmsCode()
                            })
                )
            }
            // In this branch deleteClient is called without a code or reasons, unlike the
            // confirming call in onSmsReceived.
            DELETE_ACCOUNT -> {
                val engineeringMode = ClientApplication.instance.readServerConfig().engineeringMode

                compositeDisposable.add(
                    accountInteractor.deleteClient("VelroMex", engineeringMode = engineeringMode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                showWaitingDialog()
                            }
                            .doFinally {
                                hideWaitingDialog()
                            }.subscribe({
                                startCountDownTimer()
                            }, {
                                registerResultSubject.onNext(Pair(DELETE_ACCOUNT_ERROR, it))
                                resetSmsCode()
                            })
                )
            }
        }
    }

    /**
     * Setting smsCode to "" runs the callback, but the blank check stops it there, so the digit
     * fields are cleared here instead, from the last to the first over 25 to 120 ms.
     */
    private fun resetSmsCode() {
        smsCode.set("")
        Handler(Looper.getMainLooper()).postDelayed({ smsCode4.set("") }, 25)
        Handler(Looper.getMainLooper()).postDelayed({ smsCode3.set("") }, 50)
        Handler(Looper.getMainLooper()).postDelayed({ smsCode2.set("") }, 75)
        Handler(Looper.getMainLooper()).postDelayed({ smsCode1.set("") }, 120)
    }

    /**
     * Returns null and shows the format error if any digit field holds an empty string. Otherwise
     * it hides the error and joins the four fields into one number.
     */
    private fun getSmsCode(): Int? {
        return when {
            smsCode1.get()?.isEmpty() == true ||
                    smsCode2.get()?.isEmpty() == true ||
                    smsCode3.get()?.isEmpty() == true ||
                    smsCode4.get()?.isEmpty() == true -> {
                errorMessage.set(R.string.err_code_format)
                errorVisibility.set(View.VISIBLE)

                null
            }
            else -> {
                errorMessage.set(R.string.empty_string)
                errorVisibility.set(View.GONE)

                // Leading zeros are lost in the conversion, so the fields 0, 0, 4, 2 yield 42.
                val code = "${smsCode1.get()}${smsCode2.get()}${smsCode3.get()}${smsCode4.get()}".toInt()

                code
            }
        }
    }

    /**
     * Safe to call repeatedly, since it cancels any running timer first. It is called from init
     * and after each successful SMS request.
     */
    @VisibleForTesting
    internal fun startCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = object: CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // toSeconds truncates, so 59987 ms remaining shows as 59.
                secondsLeft.set(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt())
            }

            override fun onFinish() {
                secondsLeft.set(0)
            }
        }
        countDownTimer?.start()
    }

    /**
     * Cancelling the timer stops later ticks from writing to secondsLeft after the view model is
     * cleared.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }
}
