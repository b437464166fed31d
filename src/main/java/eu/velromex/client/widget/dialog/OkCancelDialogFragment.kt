/*
 * Shows a modal confirm/cancel dialog whose content and button actions come from an
 * OkCancelDialogBundle stored in the fragment arguments under ARG_BUNDLE. The layout is inflated
 * first; onViewCreated then reads the bundle, fills the views, clears the arguments and locks the
 * dialog so that only its buttons close it. Each button dismisses the dialog before running its
 * optional callback, and both go through ClickHelper under the same tag.
 */
package eu.velromex.client.widget.dialog

import android.os.Build
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogOkCancelBinding
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.dialog.BaseMessageDialogFragment
import java.io.Serializable

class OkCancelDialogFragment : BaseMessageDialogFragment() {
    /**
     * Carries the display options and callbacks; it must be put in the arguments Bundle as a
     * Serializable under ARG_BUNDLE, because that is the only way onViewCreated reads it.
     */
    data class OkCancelDialogBundle(
        val title: String? = null,
        val message: String? = null,
        val messageSpanned: SpannedString? = null,
        val yesNo: Boolean = false,
        val positiveActionText: String? = null,
        val negativeActionText: String? = null,
        val callbackPositive: (() -> Unit)? = null,
        val callbackNegative: (() -> Unit)? = null
    ) : Serializable

    private lateinit var binding: DialogOkCancelBinding


    companion object {
        const val ARG_BUNDLE = "ARG_BUNDLE"

        @JvmStatic
        fun newInstance(bundle: Bundle): OkCancelDialogFragment {
            val fragment = OkCancelDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOkCancelBinding.inflate(inflater, container, false)
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the typed getSerializable overload is used; older releases cast the untyped
        // result, and a value of another type gives null.
        val bundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_BUNDLE, OkCancelDialogBundle::class.java)

        } else {
            @Suppress("DEPRECATION") arguments?.getSerializable(ARG_BUNDLE) as? OkCancelDialogBundle
        }

        if (bundle != null) {
            renderView(bundle)
        } else {
            dismiss()
        }

        // After clearing, a later onViewCreated on this same fragment finds no bundle and
        // dismisses instead of rendering again.
        arguments?.clear()

        setupDialog()
    }

    private fun renderView(bundle: OkCancelDialogBundle) {
        binding.apply {
            titleTv.text = bundle.title ?: getString(R.string.app_name)
            // A plain message takes precedence over messageSpanned; if both are null, the text is
            // set to null and the view shows nothing.
            msgTv.text = bundle.message ?: bundle.messageSpanned

            okBtn.setOnClickListener {
                ClickHelper.executeClickHandler("OkCancelDialogFragment") {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another dialog does not stack it over this one.
                    dismissIfShown()
                    bundle.callbackPositive?.invoke()
                }
            }
            cancelBtn.setOnClickListener {
                ClickHelper.executeClickHandler("OkCancelDialogFragment") {
                    dismissIfShown()
                    bundle.callbackNegative?.invoke()
                }
            }

            // yesNo overrides positiveActionText and negativeActionText; otherwise a null text
            // leaves the layout's default button label.
            if (bundle.yesNo) {
                okBtn.text = getText(R.string.yes)
                cancelBtn.text = getText(R.string.no)
            } else {
                bundle.positiveActionText?.let {
                    okBtn.text = it
                }
                bundle.negativeActionText?.let {
                    cancelBtn.text = it
                }
            }
        }

    }

    private fun setupDialog() {
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Setting both the dialog flags and the fragment flag blocks the back key and outside
        // touches, so only okBtn and cancelBtn close the dialog.
        this.isCancelable = false
    }
}
