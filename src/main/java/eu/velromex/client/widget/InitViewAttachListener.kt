/*
 * Waits until a request bottom sheet's view first reaches a window, then does its setup in one
 * pass. It unregisters itself and hands the sheet its view models, fragment and callbacks. It then
 * calls the sheet's init steps and adds clear icons and clear-on-tap handling to the pickup and
 * destination fields. It routes the next button to a taxi order or a transfer form submission,
 * depending on the current tab. Last, it sets the comfort and premium click handlers and passes
 * the sheet container to onLayoutReady.
 */
package eu.velromex.client.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import eu.velromex.client.R
import eu.velromex.client.main.order.start.OrderStartViewModel
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.library.repository.model.account.ServiceCategory
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariffs

/**
 * Deal with handling view after its being attached to window
 */
class InitViewAttachListener(private val targetView: View,
                             private val sheet: RequestBottomSheet,
                             private val viewModel: OrderStartViewModel,
                             private val hostFragment: Fragment,
                             private val onTabSwitchStarted: (BottomSheetTab, BottomSheetTab, Long) -> Unit,
                             private val onTabSwitchEnded: (BottomSheetTab, BottomSheetTab) -> Unit,
                             private val doOnEstimatesClick: (ServiceCategory, DriversNearbyEstimates, DriversNearbyTariffs) -> Unit,
                             private val parentRoot: View,
                             private val onLayoutReady: ((FrameLayout) -> Unit)?,
                             private val onTaxiRequest: () -> Unit,
                             private val onTransferFormRequest: (TransferFormModel) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // The listener is removed first so the setup runs only once, even if the view is later
        // detached and attached again.
        targetView.removeOnAttachStateChangeListener(this)

        // These fields are assigned before the init calls below so they are already in place when
        // those sheet methods run.
        sheet.viewModel = viewModel
        sheet.mainViewModel = viewModel.mainViewModel
        sheet.hostFragment = hostFragment
        sheet.onTabSwitchStarted = onTabSwitchStarted
        sheet.onTabSwitchEnded = onTabSwitchEnded
        sheet.onEstimateInfoClick = doOnEstimatesClick

        sheet.initTransferForm()

        sheet.initBottomSheetBehavior(parentRoot)
        sheet.initTabLayout()

        // Init listeners
        sheet.setupListeners()

        val binding = sheet.binding

        /**
         * Text view listeners setup
         */
        // Set up for clear buttons on both edit texts

        listOf(binding.pickupEt, binding.destEt).forEach { textView: TextView ->
            textView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    // Show icon
                    val start = if (textView == binding.pickupEt) {
                        R.drawable.ic_location_start
                    } else {
                        R.drawable.ic_location_stop
                    }

                    // The right close icon shows only for non-blank text. Null, empty or
                    // whitespace-only text leaves just the left icon.
                    if (!text.isNullOrBlank()) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(start, 0, R.drawable.ic_close, 0)
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(start, 0, 0, 0)
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }

        // On drawable click
        listOf(binding.pickupEt to { viewModel.onClickClearPickup() }, binding.destEt to { viewModel.onClickClearDestination() })
                .forEach { (textView, callback) ->
                    textView.setOnTouchListener { _, event ->
                        if (textView.text.isEmpty()) {
                            // An empty field never consumes the touch, so normal focusing and
                            // typing still work.
                            return@setOnTouchListener false
                        }

                        // Only a finger lift counts, and only inside the right padding that holds
                        // the drawable. For example, with width 400 and totalPaddingRight 60, any
                        // x from 340 up clears the field and consumes the event.
                        if (event.action == MotionEvent.ACTION_UP) {
                            if (event.x >= (textView.width - textView.totalPaddingRight)) {
                                callback()
                                return@setOnTouchListener true
                            }
                        }

                        return@setOnTouchListener false
                    }
                }

        /**
         * OnClick next button: order a taxi or send the transfer form, depending on the current tab
         * */
        binding.nextBtn.setOnClickListener { _: View? ->
            val currentTab = viewModel.currentBottomSheetTab.value

            // On the Taxi tab the order button is restyled and then onTaxiRequest runs. On the
            // Transfer tab the form is sent only if checkForm passes and the live form holds a
            // value. A null or other tab does nothing.
            if (currentTab == BottomSheetTab.Taxi) {
                with(binding.orderTaxiBtn) {
                    text = context.resources.getString(R.string.order_taxi)
                    setTextColor(ContextCompat.getColor(context, R.color.bkg_white))
                    setBackgroundResource(R.drawable.green_button)
                }

                onTaxiRequest()
            } else if (currentTab == BottomSheetTab.Transfer) {
                if (sheet.checkForm()) {
                    val form = viewModel.liveTransferFormDetails.value

                    if (form != null) {
                        onTransferFormRequest(form)
                    }
                }
            }
        }

        // Call on comfort kind clicked
        binding.layoutComfort.setOnClickListener(ComfortClickListener(sheet))

        binding.layoutPremium.setOnClickListener(PremiumClickListener(sheet))

        // This runs last, after every listener is attached, and is skipped when no callback was
        // given.
        onLayoutReady?.invoke(sheet.binding.bottomSheetContainer)
    }

    /**
     * Nothing is needed on detach, because the listener already removed itself on attach.
     */
    override fun onViewDetachedFromWindow(v: View) {
    }
}
