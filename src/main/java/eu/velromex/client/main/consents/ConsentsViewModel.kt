/*
 * Tracks which of the two consents are still pending and tells the screen what to do next.
 * checkForConsentAccept asks for terms first, then the privacy policy, and reports
 * ALL_CONSENTS_ACCEPTED once both flags are true. Each answer updates one flag and runs the check
 * again. Events go out on a PublishSubject, so only attached subscribers receive them.
 */
package eu.velromex.client.main.consents

import eu.velromex.client.BaseViewModel
import eu.velromex.library.repository.model.account.ConsentType
import io.reactivex.subjects.PublishSubject

class ConsentsViewModel : BaseViewModel() {

    enum class Events {
        REQUIRE_TERMS_AND_CONDS_CONSENT,
        REQUIRE_PRIVACY_POLICY_CONSENT,
        ALL_CONSENTS_ACCEPTED,
    }

    val events = PublishSubject.create<Events>()
    /**
     * Null at first, so the first setRequiredConsetsType call always sets the flags.
     */
    private var consentsType : ConsentType? = null
    private var termsAndCondsAccepted = false
    private var privacyPolicyAccepted = false

    /**
     * Consents that are not required are marked accepted up front, so checkForConsentAccept asks
     * only for the required ones. The same type set again (the screen recreated) keeps what was
     * accepted.
     */
    fun setRequiredConsetsType(consentsType: ConsentType){
        if (this.consentsType == consentsType) return
        this.consentsType = consentsType
        when(consentsType){
            ConsentType.TC ->{
                termsAndCondsAccepted = false
                privacyPolicyAccepted = true
            }
            ConsentType.PP ->{
                termsAndCondsAccepted = true
                privacyPolicyAccepted = false
            }
            ConsentType.TC_AND_PP ->{
                termsAndCondsAccepted = false
                privacyPolicyAccepted = false
            }
        }
    }

    fun termsAndCondsAccepted(accepted : Boolean){
        termsAndCondsAccepted = accepted
        checkForConsentAccept()
    }

    fun privacyPolicyAccepted(accepted : Boolean){
        privacyPolicyAccepted = accepted
        checkForConsentAccept()
    }

    fun checkForConsentAccept(){
        // Example with TC_AND_PP: accepting terms gives REQUIRE_PRIVACY_POLICY_CONSENT, while
        // declining terms gives REQUIRE_TERMS_AND_CONDS_CONSENT again.
        if (!termsAndCondsAccepted){
            events.onNext(Events.REQUIRE_TERMS_AND_CONDS_CONSENT)
        } else if (!privacyPolicyAccepted){
            events.onNext(Events.REQUIRE_PRIVACY_POLICY_CONSENT)
        } else {
            events.onNext(Events.ALL_CONSENTS_ACCEPTED)
        }
    }

}
