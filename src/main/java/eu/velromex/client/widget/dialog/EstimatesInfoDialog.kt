/*
 * Shows a dialog that breaks down a trip price estimate: the distance, time and initial tariffs,
 * the estimated cost with and without discount, the discount itself, and optional extra-urban tax,
 * minimum fare and cancellation fee rows. Callers create it through newInstance, which packs the
 * inputs into the fragment arguments bundle so they survive recreation. The inputs are then read
 * lazily from that bundle on first access. onCreateView inflates the binding and styles the
 * window, and onViewCreated fills every view from those arguments.
 */
package eu.velromex.client.widget.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogEstimatesInfoBinding
import eu.velromex.client.utils.formatTariffMinMax
import eu.velromex.client.utils.getTariffSpannedString
import eu.velromex.client.utils.setToDriverServiceType
import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariff
import eu.velromex.library.repository.model.order.DriversNearbyTariffs
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType

class EstimatesInfoDialog : BaseMessageDialogFragment() {

    private lateinit var binding: DialogEstimatesInfoBinding

    /**
     * Read once, on first access. API 33+ uses the typed getSerializable, and older versions use
     * the deprecated untyped call with a safe cast. An absent key or a value of the wrong type
     * gives null, which becomes an IllegalArgumentException, so the dialog cannot render without
     * this argument.
     */
    private val driverServiceType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_DRIVER_SERVICE_TYPE, DriverServiceType::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(ARG_DRIVER_SERVICE_TYPE) as? DriverServiceType
        } ?: throw IllegalArgumentException("Argument ARG_DRIVER_SERVICE_TYPE required")
    }

    private val estimates by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_ESTIMATES, DriversNearbyEstimates::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(ARG_ESTIMATES) as? DriversNearbyEstimates
        } ?: throw IllegalArgumentException("Argument ARG_ESTIMATES required")
    }

    private val destinationTariff by lazy { requireArguments().getInt(ARG_DESTINATION_TARIFF) }

    private val tariffs by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_TARIFFS, DriversNearbyTariffs::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(ARG_TARIFFS) as? DriversNearbyTariffs
        } ?: throw IllegalArgumentException("Argument ARG_TARIFFS required")
    }

    /**
     * getBoolean returns false when the key is absent, so a missing flag means the time tariff is
     * treated as per hour.
     */
    private val timeTariffPerMinute by lazy { requireArguments().getBoolean(ARG_TIME_TARIFF_PER_MINUTE) }

    private val paymentMethod by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_PAYMENT_METHOD, PaymentMethod::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(ARG_PAYMENT_METHOD) as? PaymentMethod
        } ?: throw IllegalArgumentException("Argument ARG_PAYMENT_METHOD required")
    }

    private val inOrderEstimates by lazy { requireArguments().getBoolean(ARG_IN_ORDER_ESTIMATES) }

    companion object {

        private const val ARG_DRIVER_SERVICE_TYPE = "ARG_DRIVER_SERVICE_TYPE"
        private const val ARG_ESTIMATES = "ARG_ESTIMATES"
        private const val ARG_DESTINATION_TARIFF = "ARG_DESTINATION_TARIFF"
        private const val ARG_TARIFFS = "ARG_TARIFFS"
        private const val ARG_TIME_TARIFF_PER_MINUTE = "ARG_TIME_TARIFF_PER_MINUTE"
        private const val ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD"
        private const val ARG_IN_ORDER_ESTIMATES = "ARG_IN_ORDER_ESTIMATES"

        @JvmStatic
        fun newInstance(
            driverServiceType: DriverServiceType,
            estimates: DriversNearbyEstimates,
            destinationTariff: Int,
            tariffs: DriversNearbyTariffs,
            timeTariffPerMinute: Boolean,
            paymentMethod: PaymentMethod,
            inOrderEstimates: Boolean
        ): EstimatesInfoDialog = EstimatesInfoDialog().apply {
            // The keys written here must match the constants the lazy properties read back. A
            // mismatch surfaces only when onViewCreated first touches that property.
            arguments = Bundle().apply {
                putSerializable(ARG_DRIVER_SERVICE_TYPE, driverServiceType)
                putSerializable(ARG_ESTIMATES, estimates)
                putSerializable(ARG_TARIFFS, tariffs)
                putInt(ARG_DESTINATION_TARIFF, destinationTariff)
                putBoolean(ARG_TIME_TARIFF_PER_MINUTE, timeTariffPerMinute)
                putSerializable(ARG_PAYMENT_METHOD, paymentMethod)
                putBoolean(ARG_IN_ORDER_ESTIMATES, inOrderEstimates)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEstimatesInfoBinding.inflate(inflater, container, false)
        // The dialog must already exist here, which holds when the fragment is shown as a dialog.
        // Embedded as a plain fragment, dialog is null and the !! throws.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses only the lower bound to decide whether a discount exists. For example, min discount
        // 0 and max discount 3 hide the discount row and the old cost.
        var discountExists = estimates.min.discount > 0
        var discountFromVal = estimates.min.discount.toDouble()
        var discountToVal = estimates.max.discount.toDouble()
        // A fixed voucher replaces the estimated discount
        if (paymentMethod is Voucher && (paymentMethod as Voucher).type == VoucherType.Fixed) {
            // The voucher value becomes both ends of the discount range, so a fixed voucher of 5
            // is shown as a single 5.
            discountExists = true
            discountFromVal = (paymentMethod as Voucher).value
            discountToVal = (paymentMethod as Voucher).value
        }

        binding.closeButton.setOnClickListener { dismiss() }

        binding.tvTitle.text = getString(if (driverServiceType == DriverServiceType.Taxi) R.string.order_type_taxi else R.string.order_type_ride)
        binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), if (driverServiceType == DriverServiceType.Taxi) R.color.color_taxi else R.color.color_ride))
        binding.carLottie.setToDriverServiceType(driverServiceType)
        binding.tvDistancePrice.text = formatTariffMinMax(
            context = requireContext(), costMin = tariffs.distance.min, costMax = tariffs.distance.max
        )

        // Taxi shows the time tariff per hour, Ride per minute
        val tariff = when (driverServiceType) {
            // The time tariff arrives in the unit given by timeTariffPerMinute and is converted to
            // the unit this service displays. Taxi with a per-minute tariff of 1 shows 60 per
            // hour. Ride with a per-hour tariff of 60 shows 1 per minute. copy keeps the tariff's
            // other fields unchanged.
            DriverServiceType.Taxi -> if (timeTariffPerMinute) {
                tariffs.time.copy(
                    min = tariffs.time.min * 60,
                    max = tariffs.time.max * 60
                )
            } else {
                tariffs.time
            }
            DriverServiceType.Ride -> if (timeTariffPerMinute) {
                tariffs.time
            } else {
                tariffs.time.copy(
                    min = tariffs.time.min / 60,
                    max = tariffs.time.max / 60
                )
            }
        }

        binding.tvTimePrice.text = formatTariffMinMax(
            context = requireContext(), costMin = tariff.min, costMax = tariff.max
        )
        // The unit label is chosen by service type only, matching the conversion above: minutes
        // for Ride, hours for Taxi.
        binding.tvTimeTariffUnit.text = getString(if (driverServiceType == DriverServiceType.Ride)
            R.string.pro_dialog_time_tariff_min else R.string.pro_dialog_time_tariff_h)
        binding.tvInitialTariff.text = formatTariffMinMax(
            context = requireContext(), costMin = tariffs.initial.min, costMax = tariffs.initial.max
        )
        // Each bound is cost minus the estimated discount. For example, min 20 − 5 and max 30 − 5
        // give 15–25. This always uses the estimate's own discounts, even when a fixed voucher
        // replaced the discount values shown in the discount row.
        binding.tvNewCostEstimate.text = DriversNearbyTariff(
            (estimates.min.cost - estimates.min.discount),
            (estimates.max.cost - estimates.max.discount)
        ).getTariffSpannedString(requireContext(), paymentMethod, true, true)
        // The undiscounted range, shown next to the new cost only when a discount exists, as the
        // price before reduction.
        binding.tvOldCostEstimate.text = formatTariffMinMax(
            context = requireContext(),
            costMin = estimates.min.cost,
            costMax = estimates.max.cost,
            withMinMax = true)
        binding.tvOldCostEstimate.isVisible = discountExists
        // INVISIBLE rather than GONE keeps the block's space in the layout when the formatted new
        // cost is blank.
        binding.layoutCostEstimate.visibility =
            if (binding.tvNewCostEstimate.text.isNotBlank()) View.VISIBLE else View.INVISIBLE

        binding.tvDiscount.text = formatTariffMinMax(
            context = requireContext(), costMin = discountFromVal, costMax = discountToVal
        )
        binding.layoutDiscount.isVisible = discountExists

        val minEstimateExtraUrbanTax = estimates.min.extraUrbanTax
        val maxEstimateExtraUrbanTax = estimates.max.extraUrbanTax
        // The tax row appears only when both bounds are non-null. A single missing bound hides the
        // whole row.
        if (minEstimateExtraUrbanTax != null && maxEstimateExtraUrbanTax != null) {
            binding.extraUrbanTaxLayout.visibility = View.VISIBLE
            binding.tvExtraUrbanTax.text = formatTariffMinMax(
                context = requireContext(), costMin = minEstimateExtraUrbanTax, costMax = estimates.max.extraUrbanTax)
        } else binding.extraUrbanTaxLayout.visibility = View.GONE

        val minFareCost = tariffs.minFare
        // Taxi never shows a minimum price. Ride shows it only when the upper cost estimate equals
        // the minimum fare. When Ride has no minFare, this row's visibility is left as the layout
        // defines it.
        if (driverServiceType == DriverServiceType.Taxi) {
            binding.minPriceLayout.visibility = View.GONE
        } else if (minFareCost != null) {
            binding.minPriceLayout.visibility = if (estimates.max.cost == minFareCost) View.VISIBLE else View.GONE
            // The same value is passed as both bounds, so a single amount is displayed.
            binding.tvMinPrice.text = formatTariffMinMax(
                context = requireContext(), costMin = minFareCost, costMax = minFareCost
            )
        }

        // The fee is converted to Double for formatting and shown as one amount, since both bounds
        // are the same value. Without a fee the row is removed from the layout.
        val cancelFee = tariffs.cancelFee
        if (cancelFee != null) {
            binding.cancelTaxLayout.visibility = View.VISIBLE
            binding.tvCancelTax.text = formatTariffMinMax(
                context = requireContext(), costMin = cancelFee.toDouble(), costMax = cancelFee.toDouble())
        } else binding.cancelTaxLayout.visibility = View.GONE
    }

}
