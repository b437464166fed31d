/*
 * Shows the privacy policy in a WebView and adapts the accept controls to whichever activity hosts
 * the fragment. The page is picked by build flavor and app language. When the page finishes
 * loading without errors, viewModel.canAcceptTerms is set, and a connectivity stream reloads the
 * page after a failed load. Acceptance is stored under the shared-preferences key
 * "privacy_policy". MainActivity reads that flag, while AuthActivity only shows the page, and
 * ConsentsActivity also reports acceptance back as a fragment result.
 */
package eu.velromex.client.main.menu.privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels

import dev.chrisbanes.insetter.applyInsetter

import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.databinding.FragmentPrivacyPolicyBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.consents.ConsentsActivity
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.Language
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.ClickHelper

import io.reactivex.android.schedulers.AndroidSchedulers

class PrivacyPolicyFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so it must not be used before that callback has run.
     */
    private lateinit var binding: FragmentPrivacyPolicyBinding
    private val viewModel by viewModels<PrivacyPolicyViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Lets LiveData expressions in the layout follow the view lifecycle and update when the
        // view model's values change.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWebView()
        checkPrivacyPolicy()
        observeInternetConnection()
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseFullScreenActivity)?.setStatusBarAndNavigationColor(lightStatusBars = true, lightNavigationBars = true)
        // Runs on every resume. Status bar padding always applies, and navigation bar padding is
        // added only under MainActivity.
        binding.root.applyInsetter {
            type(statusBars = true) { padding() }
            if (activity is MainActivity) {
                type(navigationBars = true) {
                    padding()
                }
            }
        }
    }

    private fun observeInternetConnection() {
        compositeDisposable.add(
                viewModel.observeInternetConnection()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Retry loading the policy once the connection comes back
                            if (it == true && viewModel.canAcceptTerms.value == false)
                                binding.tcWebView.reload()
                        }, {
                            // A stream error is logged and then the stream is subscribed again
                            // from scratch, so connectivity keeps being watched after a failure.
                            Logger.e(it)
                            observeInternetConnection()
                        }))
    }

    private fun loadWebView() {
        with(binding.tcWebView) {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Shared by both callbacks below, so an error seen during a load decides the outcome
            // of the next onPageFinished.
            var hasError = false
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // This overload reports failures for any resource of the page, not only the
                    // main document, so one failing subresource also blocks acceptance.
                    super.onReceivedError(view, request, error)
                    hasError = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // For example, an error followed by a finish sets false. The flag is then
                    // reset, so a later clean reload sets true.
                    viewModel.canAcceptTerms.value = !hasError
                    hasError = false
                }
            }
            val appLanguage = UiUtils.getAppLanguage(requireContext())
            // The flavor check comes first and the language second. Any language other than Romana
            // falls back to the English page.
            val url = when {
                BuildConfigHelper.isVelroMex() -> when (appLanguage) {
                    Language.Romana -> URL_VELROMEX_PRIVACY_POLICY_RO
                    else -> URL_VELROMEX_PRIVACY_POLICY_EN
                }
                else -> when (appLanguage) {
                    Language.Romana -> URL_PARTNER_PRIVACY_POLICY_RO
                    else -> URL_PARTNER_PRIVACY_POLICY_EN
                }
            }
            // The timestamp fragment avoids showing a stale page
            loadUrl("$url#${System.currentTimeMillis()}")
        }
    }

    private fun checkPrivacyPolicy() {
        // Each branch wires a different host. Under any other activity, no controls are
        // configured.
        when (activity) {
            is MainActivity -> {
                if (isPrivacyPolicyChecked()) {
                    // When the policy was accepted before, the checkbox is shown checked and
                    // dimmed, and the next button is hidden.
                    viewModel.termsBtnEnabled.value = false
                    binding.agreeCb.isChecked = true
                    binding.agreeCb.alpha = 0.4f
                    binding.nextButton.visibility = View.GONE
                } else {
                    // The next button's enabled state follows the checkbox. Its starting state
                    // comes from the layout or binding, not from this code.
                    binding.agreeCb.setOnCheckedChangeListener { _, b ->
                        binding.nextButton.isEnabled = b
                    }

                    binding.nextButton.setOnClickListener {
                        ClickHelper.executeClickHandler("PrivacyPolicy") {
                            // Kept as a guard, so a click with the box unchecked shows a toast
                            // instead of saving.
                            if (binding.agreeCb.isChecked.not()) {
                                UiUtils.showToast(R.string.err_agree_privacy_policy, requireContext())
                            } else {
                                // The flag is stored before navigating up, so the previous screen
                                // already sees it set.
                                setPrivacyPolicyChecked()
                                findNavControllerSafely()?.navigateUp()
                            }
                        }
                    }
                }
                binding.toolbar.visibility = View.GONE
            }

            is AuthActivity -> {
                // The page is read-only here: the accept area is hidden and the toolbar back
                // action pops this destination.
                binding.bottomSheet.visibility = View.GONE
                binding.toolbar.setNavigationOnClickListener {
                    findNavControllerSafely()?.popBackStack()
                }
            }

            is ConsentsActivity -> {
                binding.nextButton.setOnClickListener {
                    ClickHelper.executeClickHandler("PrivacyPolicy") {
                        if (binding.agreeCb.isChecked.not()) {
                            UiUtils.showToast(R.string.err_agree_privacy_policy, requireContext())
                        } else {
                            setPrivacyPolicyChecked()
                            // A listener registered under this request key receives true. Only the
                            // consents flow sends this result.
                            setFragmentResult("extra.privacypolicy.request", bundleOf("extra.privacypolicy.response" to true))
                            findNavControllerSafely()?.navigateUp()
                        }
                    }
                }
                // Removing the icon leaves the toolbar with no back action in this flow.
                binding.toolbar.navigationIcon = null
            }
        }
    }

    private fun isPrivacyPolicyChecked(): Boolean {
        // A missing key counts as not accepted.
        return SharedPrefsKey.storage.getBoolean("privacy_policy") ?: false
    }

    private fun setPrivacyPolicyChecked() {
        // Only true is ever written here, and nothing in this file clears the flag.
        SharedPrefsKey.storage.putBoolean("privacy_policy", true)
    }

    /**
     * Holds one page address for each flavor and language pair, chosen in loadWebView.
     */
    companion object {
        const val URL_VELROMEX_PRIVACY_POLICY_RO = "https://www.rideapp.example/privacy-policy-client.html"
        const val URL_PARTNER_PRIVACY_POLICY_RO = "https://www.rideapp.example/privacy-policy-client-partner.html"
        const val URL_VELROMEX_PRIVACY_POLICY_EN = "https://www.rideapp.example/privacy-policy-client_en.html"
        const val URL_PARTNER_PRIVACY_POLICY_EN = "https://www.rideapp.example/privacy-policy-client-partner_en.html"
    }
}
