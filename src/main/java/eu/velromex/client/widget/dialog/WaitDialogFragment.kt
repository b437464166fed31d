/*
 * Shows a wait dialog that cannot be cancelled, has a transparent background and carries a single
 * message. Either show overload builds the fragment through newInstance, which stores the message
 * in the arguments bundle. It then shows the dialog with a null tag and returns the instance so
 * the caller can dismiss it later. The message is read back in onCreate and placed in the text
 * view after inflation. Keeping it in arguments rather than a field lets it survive recreation of
 * the fragment.
 */
package eu.velromex.client.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import eu.velromex.client.databinding.DialogWaitBinding
import eu.velromex.library.widget.dialog.BaseMessageDialogFragment

class WaitDialogFragment : BaseMessageDialogFragment() {

    companion object {

        private fun newInstance(msg: String): WaitDialogFragment {
            return WaitDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    // This key must match the one read in onCreate.
                    putString("extra_message", msg)
                }
            }
        }

        fun show(message: String, fragment: Fragment): WaitDialogFragment {
            val newDialog = newInstance(message)
            // This shows the dialog in the manager that holds the given fragment, not in that
            // fragment's child manager.
            newDialog.show(fragment.parentFragmentManager, null)
            return newDialog
        }

        fun show(message: String, fragmentManager: FragmentManager): WaitDialogFragment {
            val newDialog = newInstance(message)
            newDialog.show(fragmentManager, null)
            return newDialog
        }
    }

    /**
     * Stays null until onCreate reads it from the arguments.
     */
    private var msg: String? = null

    private lateinit var binding: DialogWaitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if there is no bundle; instances built by newInstance always
        // have one.
        msg = requireArguments().getString("extra_message")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWaitBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * binding.run lets msgTv resolve against the inflated binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)

        msgTv.text = msg

        setupDialog()
    }

    private fun setupDialog() {
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // A transparent window background makes only the layout's own content visible.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // This repeats the flag set in newInstance, so an instance built another way is also not
        // cancellable.
        isCancelable = false
    }
}
