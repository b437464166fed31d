/*
 * Shows the terms and conditions page in a WebView and adapts the accept controls to whichever
 * activity hosts the fragment. onViewCreated loads the page, wires the checkbox and button for the
 * host, then subscribes to connectivity so the page reloads when the connection returns while
 * terms still cannot be accepted. Acceptance is one boolean in shared storage under "terms_conds",
 * read by isTermsCondsChecked and written by setTermsCondsChecked. Under ConsentsActivity,
 * acceptance is also reported back as a fragment result.
 */
package eu.velromex.client.main.menu.termsconds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import eu.velromex.client.databinding.FragmentTermsConditionsBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.consents.ConsentsActivity
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.Language
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.ClickHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref

import timber.log.Timber

class TermsConditionsFragment : BaseFragment() {
    companion object {
        /**
         * loadWebView picks one of these four pages by build type and app language.
         */
        const val URL_PARTNER_TERMS_AND_CONDITIONS_EN = "https://www.rideservice.example/terms-and-conditions-client-partner_en.html"
        const val URL_PARTNER_TERMS_AND_CONDITIONS_RO = "https://www.rideservice.example/terms-and-conditions-client-partner.html"
        const val URL_VELROMEX_TERMS_AND_CONDITIONS_EN = "https://www.rideservice.example/terms-and-conditions-client_en.html"
        const val URL_VELROMEX_TERMS_AND_CONDITIONS_RO = "https://www.rideservice.example/terms-and-conditions-client.html"
    }

    private val viewModel: TermsConditionsViewModel by viewModels()
    private lateinit var binding: FragmentTermsConditionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTermsConditionsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Giving the binding the view lifecycle lets LiveData in the view model update the layout.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWebView()
        checkTermsConds()
        observeInternetConnection()
    }

    override fun onResume() {
        super.onResume()

        val activity = activity
        if (activity is BaseFullScreenActivity)
            activity.setStatusBarAndNavigationColor(true, true)

        // Status bar padding is always applied; navigation bar padding only under MainActivity.
        binding.root.applyInsetter {
            type(statusBars = true) { padding() }

            if (activity is MainActivity) {
                type(navigationBars = true) { padding() }
            }
        }
    }

    private fun observeInternetConnection() {
        compositeDisposable.add(
            viewModel.observeInternetConnection()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnected ->
                        if (isConnected == true && viewModel.canAcceptTerms.value == false) {
                            binding.tcWebView.reload()
                        }
                    },
                    {
                        Timber.e(it)
                        // On error the chain is logged and started again, adding a new disposable
                        // to compositeDisposable.
                        observeInternetConnection()
                    }
                )
        )
    }

    private fun loadWebView() {
        binding.tcWebView.apply {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // The flag is captured by the client so only the first onPageFinished clears
            // isLoading; later finishes, such as after a reload, leave it untouched.
            val pageFinished = Ref.BooleanRef()
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    if (!pageFinished.element) {
                        pageFinished.element = true
                        this@TermsConditionsFragment.viewModel.isLoading.value = false
                    }
                }
            }
            // Any language other than Romana gets the English page.
            val lang = UiUtils.getAppLanguage(requireContext())
            val baseUrl = if (BuildConfigHelper.isVelroMex()) when (lang) {
                Language.Romana -> URL_VELROMEX_TERMS_AND_CONDITIONS_RO
                else -> URL_VELROMEX_TERMS_AND_CONDITIONS_EN
            }
            else when (lang) {
                Language.Romana -> URL_PARTNER_TERMS_AND_CONDITIONS_RO
                else -> URL_PARTNER_TERMS_AND_CONDITIONS_EN
            }

            // Appending the current time as a fragment makes each URL distinct, e.g.
            // terms-and-conditions-client.html#1526891967600; together with LOAD_NO_CACHE this
            // asks the WebView for a fresh copy on each load.
            loadUrl("$baseUrl#${System.currentTimeMillis()}")
            // URL is like: .html#1526891967600
        }
    }

    private fun checkTermsConds() {
        val binding = binding
        val activity = activity
        if (activity is MainActivity) {
            // accepted terms
            if (isTermsCondsChecked()) {
                viewModel.termsBtnEnabled.value = false
                binding.apply {
                    agreeCb.isChecked = true
                    agreeCb.alpha = 0.4f
                    nextButton.visibility = View.GONE
                }
            } else {
                // need to check again
                binding.agreeCb.setOnCheckedChangeListener { _, isChecked -> binding.nextButton.isEnabled = isChecked }
                binding.nextButton.setOnClickListener {
                    ClickHelper.executeClickHandler("TermsConditions") {
                        if (binding.agreeCb.isChecked) {
                            setTermsCondsChecked()

                            // Storage is written before navigating up, so the previous screen sees
                            // the accepted flag.
                            findNavControllerSafely()?.navigateUp()
                        } else
                            UiUtils.showToast(R.string.err_agree_terms_and_conditions, requireContext())
                    }
                }
            }
            binding.toolbar.visibility = View.GONE
        } else if (activity is AuthActivity) {
            // During authentication the page is read-only: the accept controls are hidden and the
            // toolbar back arrow pops the back stack.
            binding.bottomSheet.visibility = View.GONE
            binding.toolbar.setNavigationOnClickListener { findNavControllerSafely()?.popBackStack() }
        } else if (activity is ConsentsActivity) {
            binding.nextButton.setOnClickListener {
                if (binding.agreeCb.isChecked) {
                    setTermsCondsChecked()

                    // The caller receives true under "extra.termsandconds.response" for the
                    // request key "extra.termsandconds.request".
                    setFragmentResult("extra.termsandconds.request", bundleOf(Pair("extra.termsandconds.response", true)))
                    findNavControllerSafely()?.navigateUp()
                } else
                    UiUtils.showToast(R.string.err_agree_terms_and_conditions, requireContext())
            }
            // Removing the navigation icon leaves the next button as the only way off this screen
            // in the consents flow.
            binding.toolbar.navigationIcon = null
        }
    }

    /**
     * A missing key yields null from storage and counts as not accepted.
     */
    private fun isTermsCondsChecked(): Boolean =
        SharedPrefsKey.storage.getBoolean("terms_conds") ?: false

    private fun setTermsCondsChecked() {
        SharedPrefsKey.storage.putBoolean("terms_conds", true)
    }
}
