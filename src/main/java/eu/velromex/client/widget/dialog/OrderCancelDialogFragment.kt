/*
 * Shows a dialog that lists cancellation reasons and can show a highlighted cancellation fee.
 * Reasons, fee and callbacks come in through the constructor. Tapping a reason in the adapter
 * dismisses the dialog and passes that reason string to callbackPositive. The cancel button
 * dismisses it and calls callbackNegative. When cancelFee is non-null, a styled message with the
 * amount and currency is built and shown; when it is null, the fee view is hidden.
 */
package eu.velromex.client.widget.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.R
import eu.velromex.client.adapter.OrderCancelReasonsAdapter
import eu.velromex.client.databinding.DialogOrderCancelBinding
import eu.velromex.library.widget.dialog.BaseDialogFragment

class OrderCancelDialogFragment(
    private var reasons: List<String>? = null,
    private val cancelFee: Double? = null,
    private val callbackPositive: ((reason: String) -> Unit)? = null,
    private val callbackNegative: (() -> Unit)? = null
) : BaseDialogFragment() {

    lateinit var binding: DialogOrderCancelBinding

    /**
     * The adapter is created on first access in onViewCreated, so it uses whatever reasons holds
     * at that point.
     */
    private val cancelReasonsListAdapter by lazy {
        OrderCancelReasonsAdapter(reasons) {
            dismiss()
            callbackPositive?.invoke(it)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOrderCancelBinding.inflate(layoutInflater, container, false)
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null or empty reasons trigger dismiss(), but the rest of the setup below still runs on
        // the same view.
        if (reasons == null || reasons!!.isEmpty()) {
            dismiss()
        }

        if (cancelFee != null) {
            val fee = cancelFee

            binding.cancelFeeTv.visibility = View.VISIBLE

            val message = with(SpannableStringBuilder()) {
                append(requireContext().getString(R.string.cancel_dialog_cancel_fee_text_1))
                append("\n")

                // The three start offsets are equal, so all three spans cover the same range. That range is
                // the amount plus currency, for example " 12.50 " for 12.5. The exclusive end
                // keeps the following newline unstyled.
                val bigSizeSpan = RelativeSizeSpan(1.3f)
                val sizeStart = length
                val boldStyle = StyleSpan(Typeface.BOLD)
                val boldStart = length
                val color = ContextCompat.getColor(requireContext(), R.color.red)
                val colorStyle = ForegroundColorSpan(color)
                val colorStart = length
                // String.format uses the default locale, so the decimal separator follows the
                // device; 3.456 rounds to "3.46".
                append(" ${"%.2f".format(fee)} ")
                append(requireContext().getString(R.string.currency_ron))

                setSpan(colorStyle, colorStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(boldStyle, boldStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(bigSizeSpan, sizeStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                append("\n")
                append(requireContext().getString(R.string.cancel_dialog_cancel_fee_text_2))

                // Returns an immutable copy of the builder, so the text set on the view keeps the
                // three spans exactly as they were applied.
                SpannedString(this)
            }

            binding.cancelFeeTv.text = message
        } else {
            // GONE rather than INVISIBLE, so the hidden fee text takes no space above the list.
            binding.cancelFeeTv.visibility = View.GONE
        }

        // Only the Cancel path calls callbackNegative; picking a reason calls callbackPositive
        // instead, and neither callback receives the fee.
        binding.cancelBtn.setOnClickListener {
            dismiss()
            callbackNegative?.invoke()
        }

        binding.reasonsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cancelReasonsListAdapter
        }
    }
}
