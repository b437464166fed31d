/*
 * Shows a non-cancelable message dialog whose content and callbacks come from an InfoDialogBundle
 * stored in the fragment arguments under ARG_BUNDLE. newInstance stores the arguments,
 * onCreateView inflates the layout, and onViewCreated reads the bundle, renders it or dismisses,
 * then clears the arguments and locks cancellation. Button clicks go through ClickHelper before
 * dismissing and invoking the bundle's callbacks.
 */
package eu.velromex.client.widget.dialog

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannedString
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogInfoBinding
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.dialog.BaseMessageDialogFragment
import java.io.Serializable

class InfoDialogFragment : BaseMessageDialogFragment() {
    private lateinit var binding: DialogInfoBinding

    companion object {

        const val ARG_BUNDLE = "ARG_BUNDLE"

        /**
         * The passed Bundle must hold an InfoDialogBundle under ARG_BUNDLE; otherwise
         * onViewCreated dismisses the dialog.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) = InfoDialogFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogInfoBinding.inflate(inflater, container, false)
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and later use the typed lookup, while older versions cast; a missing or
        // wrong-typed value yields null either way.
        val bundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_BUNDLE, InfoDialogBundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_BUNDLE) as? InfoDialogBundle
        }

        if (bundle != null) renderView(bundle) else dismiss()
        // Once the arguments are cleared, a recreated instance finds no bundle and dismisses
        // itself.
        arguments?.clear()
        setupDialog()
    }

    private fun renderView(bundle: InfoDialogBundle) = binding.run {
        titleTv.text = bundle.title ?: getString(R.string.app_name)
        // The plain message wins, and messageSpanned is shown only when message is null.
        msgTv.text = bundle.message ?: bundle.messageSpanned
        msgTv.movementMethod = ScrollingMovementMethod()
        checkbox.visibility = if (bundle.showCheckBox) View.VISIBLE else View.GONE
        okBtn.setOnClickListener {
            ClickHelper.executeClickHandler("OkCancelDialogFragment") {
                dismissIfShown()
                // The callback gets true only when the checkbox is visible and checked, so a
                // hidden checkbox always reports false.
                bundle.callbackOk?.invoke(bundle.showCheckBox && checkbox.isChecked)
            }
        }
        bundle.actionOk?.let {
            okBtn.text = it
        }
        closeBtn.visibility = if (bundle.closeButtonEnabled) View.VISIBLE else View.GONE
        closeBtn.setOnClickListener {
            ClickHelper.executeClickHandler("OkCancelDialogFragment") {
                dismissIfShown()
                bundle.callbackClose?.invoke()
            }
        }
        bundle.actionClose?.let {
            closeBtn.text = it
        }
        // Without a drawable, the image view keeps the visibility set in its layout.
        bundle.drawable?.let {
            optionalDrawable.setImageDrawable(it)
            optionalDrawable.visibility = View.VISIBLE
        }
    }

    private fun setupDialog() {
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The DialogFragment flag is set as well as the dialog's own, so only the buttons close
        // it.
        isCancelable = false
    }

    data class InfoDialogBundle(
        var title: String?,
        var message: String?,
        var messageSpanned: SpannedString?,
        var drawable: Drawable?,
        val showCheckBox: Boolean = false,
        val actionOk: String?,
        val actionClose: String?,
        val closeButtonEnabled: Boolean = false,
        val callbackOk: ((checked: Boolean) -> Unit)?,
        val callbackClose: (() -> Unit)?
    ) : Serializable

}
