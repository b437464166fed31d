package eu.velromex.library.widget.channelselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.velromex.library.R
import eu.velromex.library.databinding.BottomSheetChannelBinding
import eu.velromex.library.repository.model.account.Channel

/**
 * Callback gets a Channel for a row tap, or null when the dialog is cancelled; it may be left out
 * entirely.
 */
class ChannelSelectorBottomSheetDialog(
    val phone: String,
    val callback: ((channel: Channel?) -> Unit)? = null
) : BottomSheetDialogFragment() {

    lateinit var binding: BottomSheetChannelBinding

    /** For the system's re-creation only; onCreate then closes the dialog. */
    constructor() : this("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomDialogStyle
        )
        // Made again by the system after a rotation or a restore, the dialog has lost its phone and
        // callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return BottomSheetChannelBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
    }

    private fun initDialog() {
        binding.apply {

            smsLayout.setOnClickListener {
                callback?.invoke(Channel.SMS)
                // dismiss() does not fire the cancel listener, so a tap reports exactly one
                // channel and is never followed by a null.
                dismiss()
            }

            whatsappLayout.setOnClickListener {
                callback?.invoke(Channel.WhatsApp)
                dismiss()
            }

            smsPhone.text = phone

            whatsappPhone.text = phone

            // Cancelling the dialog reports no channel choice
            requireDialog().setOnCancelListener {
                callback?.invoke(null)
            }
        }
    }
}
