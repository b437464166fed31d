/*
 * Shows a full-screen dialog that displays a welcome banner page in a web view, picking the banner
 * link by app language. The link comes from the client details of the account use case obtained
 * from VelroMexLibrary. When the details carry no welcome banner, nothing is loaded. The close
 * button dismisses the dialog, and closeCallback runs from onDestroy.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogWelcomeBinding
import eu.velromex.client.utils.Language
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.widget.dialog.BaseDialogFragment

/**
 * The callback defaults to a no-op. Because it runs in onDestroy, it fires whenever the fragment
 * is destroyed, not only after the close button.
 */
class WelcomeDialogFragment(private val closeCallback: () -> Unit = {}) :
    BaseDialogFragment() {

    // Obtained once when the fragment object is constructed.
    private val accountUseCase: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    private lateinit var binding: DialogWelcomeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)

        loadWebView()

        closeFb.setOnClickListener {
            dismiss()
        }
    }

    // Applies the FullScreenDialog style to the dialog.
    override fun getTheme() = R.style.FullScreenDialog

    override fun onDestroy() {
        super.onDestroy()
        closeCallback()
    }

    private fun loadWebView() {
        val welcomeBannerLink = accountUseCase.getClientDetails().welcomeBanner
        welcomeBannerLink?.let {
            val appLang = UiUtils.getAppLanguage(requireContext())
            // Language.Romana selects the ro link; every other language falls back to en.
            val url = when (appLang) {
                Language.Romana -> it.ro
                else -> it.en
            }
            with(binding.webView) {
                // LOAD_NO_CACHE skips the web view cache, so the banner is loaded from the network
                // each time.
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                loadUrl(url)
            }
        }
    }
}
