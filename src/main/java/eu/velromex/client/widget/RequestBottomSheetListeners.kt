/*
 * Listeners for the request bottom sheet's fields and buttons. The text watcher swaps a field's
 * leading pin and trailing clear icon as its text changes. The touch listener turns a finished tap
 * into a callback. The next button either asks for a taxi or submits the transfer form, depending
 * on the view model's current tab, and the two class buttons write the order type into the sheet's
 * main view model.
 */
package eu.velromex.client.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import eu.velromex.client.R
import eu.velromex.client.databinding.RequestBottomSheetBinding
import eu.velromex.client.main.order.start.OrderStartViewModel
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.library.repository.model.order.OrderType

/**
 * Shows the pickup or destination pin at the start of the field, and the clear icon while it has
 * text.
 */
class TextChangedListener(
    private val editText: TextView,
    private val binding: RequestBottomSheetBinding
) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        // Only the pickup field gets the start pin; any other field given to this watcher shows
        // the stop pin.
        val start = if (editText == binding.pickupEt) R.drawable.ic_location_start else R.drawable.ic_location_stop
        // A resource id of 0 clears that slot, so text that is empty, null or only spaces (for
        // example "  ") shows no clear icon.
        val end = if (text.isNullOrBlank()) 0 else R.drawable.ic_close
        editText.setCompoundDrawablesWithIntrinsicBounds(start, 0, end, 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}

/**
 * A tap on the field runs the click callback; the field itself never takes the touch.
 */
class TouchListener(
    private val editText: TextView,
    private val onClick: () -> Unit
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Only ACTION_UP fires the callback, so a press, move and release counts once; while the
        // field is disabled, touches are still consumed but nothing runs.
        if (event.action == MotionEvent.ACTION_UP && editText.isEnabled) onClick()
        return true
    }
}

/**
 * Orders a taxi on the taxi tab, or sends the checked transfer form on the transfer tab.
 */
class NextButtonClickListener(
    private val binding: RequestBottomSheetBinding,
    private val viewModel: OrderStartViewModel,
    private val onTaxiRequest: () -> Unit,
    private val sheet: RequestBottomSheet,
    private val onTransferFormRequest: (TransferFormModel) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null tab value, or any tab other than these two, makes the click do nothing.
        when (viewModel.currentBottomSheetTab.value) {
            BottomSheetTab.Taxi -> {
                with(binding.orderTaxiBtn) {
                    text = context.resources.getString(R.string.order_taxi)
                    setTextColor(ContextCompat.getColor(context, R.color.bkg_white))
                    setBackgroundResource(R.drawable.green_button)
                }
                onTaxiRequest()
            }
            // The transfer callback runs only when the sheet's form check passes and the view
            // model holds form details; a null details value drops the click.
            BottomSheetTab.Transfer -> if (sheet.checkForm()) {
                viewModel.liveTransferFormDetails.value?.let(onTransferFormRequest)
            }
            else -> Unit
        }
    }
}

/**
 * Comfort maps to OrderType.Default and premium (below) to OrderType.Vip; both overwrite the same
 * order type in the sheet's main view model, so the last tap wins.
 */
class ComfortClickListener(private val sheet: RequestBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.mainViewModel.orderType.value = OrderType.Default
    }
}

class PremiumClickListener(private val sheet: RequestBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.mainViewModel.orderType.value = OrderType.Vip
    }
}
