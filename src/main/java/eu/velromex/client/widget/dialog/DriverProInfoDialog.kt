/*
 * A dialog that shows the pricing of one driver bid: distance and time tariffs, the cost estimate
 * after its discount, the minimum price, discount text and a capacity figure. Its data comes in
 * through the constructor, not through arguments, so onCreate dismisses any instance the system
 * re-creates. onCreateView inflates the binding and onViewCreated then fills it. The cost-estimate
 * and discount rows are hidden whenever their formatted text is blank.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogDriverProInfoBinding
import eu.velromex.client.utils.getBoldText
import eu.velromex.client.utils.getDiscountTextBold
import eu.velromex.client.utils.getPriceText
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.RequestSequence
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod

class DriverProInfoDialog(
    val driverBid: DriverBid,
    val paymentMethod: PaymentMethod,
    val campaigns: List<DiscountCampaign>?,
    val minPrice: Float
) : BaseMessageDialogFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: DialogDriverProInfoBinding

    /** For the system's re-creation only, with an empty bid; onCreate then closes the dialog. */
    constructor() : this(
        DriverBid(0, 0.0, 0.0, null, OrderDriver(0, null, null, null, null, null, null, null, null, driverType = OrderDriverType.Pro), null, null, RequestSequence.Active),
        Cash, null, 0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system after a rotation or a restore, the dialog has lost its bid, so
        // it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogDriverProInfoBinding.inflate(inflater, container, false)
        // The window's background is replaced by a white rounded drawable.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeButton.setOnClickListener {
                dismiss()
            }
            tvDistancePrice.text = getPriceText(driverBid.driver.distTariff, requireContext())

            // The time tariff is multiplied by 60 before display, and a missing one shows as 0.
            // For example, a tariff of 0.5 gives 30.
            val time = (driverBid.driver.timeTariff?.times(60) ?: 0f)
            tvTimePrice.text = getPriceText(time, requireContext())

            // The shown cost is the estimate minus the discount estimate, for example 12.0 − 2.0
            // gives 10.0, converted to Float.
            tvCostEstimate.text = getPriceText((driverBid.costEstimate - driverBid.discountEstimate).toFloat(), requireContext(), paymentMethod, true)
            // Visibility follows the text, so a blank result from getPriceText hides the whole
            // row.
            layoutCostEstimate.isVisible = tvCostEstimate.text.isNotBlank()
            tvMinPrice.text = getPriceText(minPrice, requireContext())
            tvDiscount.text = paymentMethod.getDiscountTextBold(campaigns)
            layoutDiscount.isVisible = tvDiscount.text.isNotBlank()
            // Capacity is always shown as 4, whatever the bid holds.
            tvCapacity.text = 4.getBoldText()
        }
    }
}
