/*
 * Runs the consent flow through the activity-scoped ConsentsViewModel. It reads from the starting
 * intent which consents are required. On each resume it asks the view model to check them and
 * reacts to the event that comes back. A missing consent leads to the terms or privacy screen,
 * whose fragment result updates the view model and triggers the next check. When everything is
 * accepted, the activity finishes with RESULT_OK.
 */
package eu.velromex.client.main.consents

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResultListener
import eu.velromex.client.BaseFragment
import eu.velromex.library.repository.model.account.ConsentType
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ConsentsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment in it shares one instance.
     */
    private val viewModel: ConsentsViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val consentsType = activity?.intent?.let {
            // API 33 added the typed getSerializableExtra. Older versions use the deprecated call
            // with a cast, where as? gives null for a wrong type.
            val pendingConsent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("extra.consents.consent_type", ConsentType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra("extra.consents.consent_type") as? ConsentType
            }
            pendingConsent
        } ?: ConsentType.TC_AND_PP
        viewModel.setRequiredConsetsType(consentsType)
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are made before checkForConsentAccept, because a PublishSubject only
        // delivers to subscribers already attached.
        listenForResponses()
        listenForEvents()

        viewModel.checkForConsentAccept()
    }

    private fun listenForEvents() {
        val eventSubscription = viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    ConsentsViewModel.Events.REQUIRE_TERMS_AND_CONDS_CONSENT -> findNavControllerSafely()?.navigate(
                        ConsentsFragmentDirections.toTermsConditionsFragment()
                    )
                    ConsentsViewModel.Events.REQUIRE_PRIVACY_POLICY_CONSENT -> findNavControllerSafely()?.navigate(
                        ConsentsFragmentDirections.toPrivacyPolicyFragment()
                    )
                    ConsentsViewModel.Events.ALL_CONSENTS_ACCEPTED -> {
                        val intent = Intent().apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }, { error ->
                Timber.e(error)
                // Subscribes again after an error, since a stream that has errored emits nothing
                // more.
                listenForEvents()
            })

        compositeDisposable.add(eventSubscription)
    }

    private fun listenForResponses() {
        // getBoolean returns false when the key is absent. The view model treats that as declined
        // and asks again.
        setFragmentResultListener("extra.termsandconds.request") { _, bundle ->
            viewModel.termsAndCondsAccepted(
                bundle.getBoolean(
                    "extra.termsandconds.response"
                )
            )
        }
        setFragmentResultListener("extra.privacypolicy.request") { _, bundle ->
            viewModel.privacyPolicyAccepted(
                bundle.getBoolean(
                    "extra.privacypolicy.response"
                )
            )
        }
    }
}
