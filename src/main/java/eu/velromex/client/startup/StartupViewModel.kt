/*
 * Logs the client in through the library's account interactor, attaches the client's payment
 * methods, and turns the outcome into a LoginStatus sent on loginResultSubject. It also reads a
 * Firebase dynamic link from the launch intent and saves any referring client id to shared prefs
 * before running the caller's onComplete. The login subscription is held in compositeDisposable
 * and cleared in onCleared. loginResultSubject is a PublishSubject, so observers must subscribe
 * before clientLogin delivers its result or they miss it.
 */
package eu.velromex.client.startup

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.AccountBannedException
import eu.velromex.library.network.exceptions.ClientNotRegisteredException
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.PendingApprovalException
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.ConsentType
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.system.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class StartupViewModel : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val accountInteractor = VelroMexLibrary.getClientAccountInteractor()

    /**
     * Each Triple holds a status, the client model (set only for SUCCESS and MISSING_USER_INFO)
     * and a payload that is a ConsentType only for MISSING_CONSENT and null otherwise.
     */
    val loginResultSubject: PublishSubject<Triple<LoginStatus, ClientModel?, Any?>> =
        PublishSubject.create()

    /**
     * The same consentsAccepted value is passed as both of the interactor's first two arguments;
     * null is the default.
     */
    fun clientLogin(consentsAccepted: Boolean? = null) {
        val single =
            accountInteractor.clientLogin(consentsAccepted, consentsAccepted)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Crashlytics identifies the user by phone, then email, then an empty string
                    // when both are null.
                    FirebaseCrashlytics.getInstance().setUserId(it.phone ?: it.email ?: "")
                    // Payment methods are fetched after login and set on the client model, so the
                    // emitted model carries them; a failure here reaches the error branch just
                    // like a login failure.
                    accountInteractor.fetchPaymentMethods().map { paymentMethods ->
                        it.paymentMethods = paymentMethods
                        return@map it
                    }
                }
        compositeDisposable.add(
            single.subscribe({
                // A null flag counts as false: both flags true gives TC_AND_PP, only
                // privacyPolicyNewV true gives PP, and neither gives null.
                val consentType = when {
                    it.termsCondsNewV == true && it.privacyPolicyNewV == true -> ConsentType.TC_AND_PP
                    it.termsCondsNewV == true -> ConsentType.TC
                    it.privacyPolicyNewV == true -> ConsentType.PP
                    else -> null
                }
                when {
                    // Consent is checked first, so a client missing both consent and user info
                    // gets MISSING_CONSENT, with no client model.
                    consentType != null -> {
                        loginResultSubject.onNext(Triple(LoginStatus.MISSING_CONSENT, null, consentType))
                    }
                    // The check reads the interactor's stored client details, not the emitted
                    // model; any of first name, last name or email being null or blank counts as
                    // missing.
                    with(accountInteractor.getClientDetails()) { listOf(firstName, lastName, email) }.any { e -> e.isNullOrBlank() } -> {
                        loginResultSubject.onNext(Triple(LoginStatus.MISSING_USER_INFO, it, null))
                    }
                    else -> {
                        loginResultSubject.onNext(Triple(LoginStatus.SUCCESS, it, null))
                    }
                }
            }, {
                // Each known library exception maps to its own status and anything else maps to
                // OTHER; the error is logged after the status is emitted.
                when (it) {
                    is ClientNotRegisteredException -> {
                        loginResultSubject.onNext(Triple(LoginStatus.NOT_REGISTERED, null, null))
                    }
                    is AccountBannedException -> {
                        loginResultSubject.onNext(Triple(LoginStatus.ACCOUNT_BANNED, null, null))
                    }
                    is MissingLoginDetailsException -> {
                        loginResultSubject.onNext(Triple(LoginStatus.MISSING_LOGIN_DETAILS, null, null))
                    }
                    is PendingApprovalException -> {
                        loginResultSubject.onNext(Triple(LoginStatus.PENDING_APPROVAL, null, null))
                    }
                    else -> {
                        loginResultSubject.onNext(Triple(LoginStatus.OTHER, null, null))
                    }
                }
                Logger.e(it)
            })
        )
    }

    /**
     * onComplete runs from the complete listener whether the lookup succeeds or fails, and the
     * catch covers a synchronous throw, so the caller's continuation always runs.
     */
    fun checkInvitationLink(intent: Intent, onComplete: () -> Unit) {
        try {
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener {
                    val deepLink = it?.link

                    // Android's getBooleanQueryParameter treats only "false" or "0" as false, so a
                    // parameter holding a client id counts as true; an absent parameter gives the
                    // false default.
                    if (deepLink?.getBooleanQueryParameter("clientinvitedby", false) == true) {
                        val clientId = deepLink.getQueryParameter("clientinvitedby")
                        saveReferral(clientId ?: "")
                    }
                }
                .addOnCompleteListener {
                    onComplete()
                }
        } catch (e: Throwable) {
            onComplete()
        }
    }

    override fun onCleared() {
        // Disposing the subscriptions here stops login results from arriving after the ViewModel
        // is gone.
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun saveReferral(referralId: String) {
        // Each referral overwrites the previous value under "referralId".
        SharedPrefsKey.storage.putString("referralId", referralId)
    }
}
