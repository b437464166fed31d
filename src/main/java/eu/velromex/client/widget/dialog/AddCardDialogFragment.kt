/*
 * Shows a dialog that neither the back key nor an outside tap can close: the OK button runs the
 * optional callback passed to the constructor and then dismisses, while the not-now button only
 * dismisses.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogAddCardBinding
import eu.velromex.library.widget.dialog.BaseDialogFragment

class AddCardDialogFragment(
    private var callbackOk: (() -> Unit)? = null
) : BaseDialogFragment() {

    private lateinit var binding: DialogAddCardBinding

    /**
     * Inflates the layout, keeps the binding for the click handlers and sets the window
     * background; dialog!! requires the dialog to exist already when the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogAddCardBinding.inflate(inflater, container, false).also { this.binding = it }
        .also { dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded) }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.okBtn.setOnClickListener { callbackOk?.invoke(); dismiss() }
        binding.notNowBtn.setOnClickListener { dismiss() }

        setupDialog()
        // Non-cancellable is set both on the dialog in setupDialog and on the fragment here, so
        // back and outside taps cannot close it.
        isCancelable = false
    }

    private fun setupDialog() {
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
