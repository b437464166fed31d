/*
 * Shows a full-screen bottom sheet that explains a ride's price for one service category:
 * distance, time and initial tariffs, the estimated cost with any discount, extra urban tax,
 * minimum fare and cancellation fee. newInstance packs the inputs into the fragment's arguments
 * Bundle, the lazy properties read them back on first use, and onViewCreated fills the binding
 * from them. Most rows are shown or hidden by whether their data is present, and the time tariff
 * is rescaled between per-minute and per-hour depending on the category.
 */
package eu.velromex.client.widget.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogEstimatesInfoBinding
import eu.velromex.client.utils.formatTariffMinMax
import eu.velromex.client.utils.getTariffSpannedString
import eu.velromex.client.utils.setToDriverServiceType
import eu.velromex.library.repository.model.account.ServiceCategory
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariff
import eu.velromex.library.repository.model.order.DriversNearbyTariffs
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.widget.dialog.BaseFullScreenBottomSheetDialogFragment
import kotlin.jvm.JvmStatic

class EstimatesInfoDialogFragment : BaseFullScreenBottomSheetDialogFragment() {
    private lateinit var binding: DialogEstimatesInfoBinding

    /**
     * Read from the arguments on first access, which happens in onViewCreated; on API 33 and up
     * the typed getSerializable is used, below it the deprecated untyped call with a safe cast,
     * and a missing or mistyped value throws IllegalArgumentException instead of yielding null.
     * The other Serializable arguments below follow the same pattern.
     */
    private val category: ServiceCategory
        by lazy {
            val byUnserialize =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getSerializable(
                        ARG_DRIVER_SERVICE_TYPE,
                        ServiceCategory::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getSerializable(ARG_DRIVER_SERVICE_TYPE) as? ServiceCategory
                }

            return@lazy byUnserialize ?: throw IllegalArgumentException("Argument $ARG_DRIVER_SERVICE_TYPE required")
        }

    private val estimates: DriversNearbyEstimates
        by lazy {
            val byUnserialize =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getSerializable(
                        ARG_ESTIMATES,
                        DriversNearbyEstimates::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getSerializable(ARG_ESTIMATES) as? DriversNearbyEstimates
                }

            return@lazy byUnserialize ?: throw IllegalArgumentException("Argument $ARG_ESTIMATES required")
        }

    private val tariffs: DriversNearbyTariffs
        by lazy {
            val byUnserialize =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getSerializable(ARG_TARIFFS, DriversNearbyTariffs::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getSerializable(ARG_TARIFFS) as? DriversNearbyTariffs
                }

            return@lazy byUnserialize ?: throw IllegalArgumentException("Argument $ARG_TARIFFS required")
        }

    /**
     * Tells whether the time tariff passed in is per minute; false when the key is absent.
     */
    private val timeTariffPerMinute: Boolean by lazy { requireArguments().getBoolean(ARG_TIME_TARIFF_PER_MINUTE, false) }

    private val paymentMethod: PaymentMethod
        by lazy {
            val byUnserialize =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getSerializable(ARG_PAYMENT_METHOD, PaymentMethod::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getSerializable(ARG_PAYMENT_METHOD) as? PaymentMethod
                }

            return@lazy byUnserialize ?: throw IllegalArgumentException("Argument $ARG_PAYMENT_METHOD required")
        }

    private val inOrderEstimates: Boolean
        by lazy { requireArguments().getBoolean(ARG_IN_ORDER_ESTIMATES, false) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in a field because onViewCreated fills the views after this returns.
        binding = DialogEstimatesInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the lower estimate's discount decides whether the struck-through old price and the
        // discount row appear; a discount present only on the upper estimate stays hidden.
        val hasDiscount = estimates.min.discount > 0f
        val minDiscount = estimates.min.discount
        val maxDiscount = estimates.max.discount

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Both whens have no else branch, so every ServiceCategory must be listed here for them to
        // compile.
        with(binding.tvTitle) {
            text = when (category) {
                ServiceCategory.Taxi -> getString(R.string.order_type_taxi)
                ServiceCategory.RideComfort -> getString(R.string.order_type_ride_comfort)
                ServiceCategory.RidePremium -> getString(R.string.order_type_ride_premium)
            }
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    when (category) {
                        ServiceCategory.Taxi -> R.color.color_taxi
                        ServiceCategory.RideComfort -> R.color.color_ride_comfort
                        ServiceCategory.RidePremium -> R.color.color_ride_premium
                    }
                )
            )
        }

        binding.riveAnimation.setToDriverServiceType(category)

        binding.tvDistancePrice.text = requireContext().formatTariffMinMax(
            min = tariffs.distance.min,
            max = tariffs.distance.max
        )

        // Taxi shows time per hour and the other categories per minute, so the tariff is scaled
        // only when its unit differs: a Taxi tariff of 2 per minute becomes 120, and a RideComfort
        // tariff of 120 with the per-minute flag off becomes 2.
        val timeTariff = when (category) {
            ServiceCategory.Taxi -> if (timeTariffPerMinute) tariffs.time.copy(tariffs.time.min * 60, tariffs.time.max * 60) else tariffs.time
            ServiceCategory.RideComfort, ServiceCategory.RidePremium -> if (timeTariffPerMinute) tariffs.time else tariffs.time.copy(tariffs.time.min / 60, tariffs.time.max / 60)
        }

        binding.tvTimePrice.text = requireContext().formatTariffMinMax(
            min = timeTariff.min,
            max = timeTariff.max
        )

        // The unit label must match the scaling chosen above.
        binding.tvTimeTariffUnit.text = when (category) {
            ServiceCategory.Taxi -> getString(R.string.pro_dialog_time_tariff_h)
            ServiceCategory.RideComfort, ServiceCategory.RidePremium -> getString(R.string.pro_dialog_time_tariff_min)
        }

        binding.tvInitialTariff.text = requireContext().formatTariffMinMax(
            min = tariffs.initial.min,
            max = tariffs.initial.max
        )

        // Shows the cost after discount at each end: with costs 10 to 12 and discounts 2 and 3 the
        // new range reads 8 to 9, while the old 10 to 12 appears struck through only when
        // hasDiscount is true.
        binding.tvNewCostEstimate.text = DriversNearbyTariff(
            min = estimates.min.cost - estimates.min.discount,
            max = estimates.max.cost - estimates.max.discount
        ).getTariffSpannedString(requireContext())

        binding.tvOldCostEstimate.apply {
            text = requireContext().formatTariffMinMax(
                min = estimates.min.cost,
                max = estimates.max.cost,
                strikethrough = true
            )
            isVisible = hasDiscount
        }

        // isInvisible keeps the layout's space rather than removing it when the new estimate text
        // is blank.
        binding.layoutCostEstimate.isInvisible = binding.tvNewCostEstimate.text.isBlank()

        binding.tvDiscount.text = requireContext().formatTariffMinMax(
            min = minDiscount,
            max = maxDiscount
        )

        binding.layoutDiscount.isVisible = hasDiscount

        val minExtraTax = estimates.min.extraUrbanTax
        val maxExtraTax = estimates.max.extraUrbanTax

        // The tax row needs both ends; if either is null the row is hidden and its text is left
        // untouched.
        if (minExtraTax == null || maxExtraTax == null) {
            binding.extraUrbanTaxLayout.isVisible = false
        } else {
            binding.extraUrbanTaxLayout.isVisible = true
            binding.tvExtraUrbanTax.text = requireContext().formatTariffMinMax(
                min = minExtraTax,
                max = estimates.max.extraUrbanTax
            )
        }

        // Taxi never shows the minimum price. For other categories the row appears only when the
        // upper estimate equals minFare exactly, e.g. minFare 5 with max cost 5 shows it and max
        // cost 6 hides it; a null minFare leaves the row's visibility as the layout sets it.
        if (category == ServiceCategory.Taxi) {
            binding.minPriceLayout.isVisible = false
        } else {
            tariffs.minFare?.let { minFare ->
                binding.minPriceLayout.isVisible = estimates.max.cost == minFare
                binding.tvMinPrice.text = requireContext().formatTariffMinMax(
                    min = minFare,
                    max = minFare
                )
            }
        }

        // A null cancelFee hides the row; otherwise the fee is shown as a range whose min and max
        // are the same value.
        tariffs.cancelFee?.toDouble()?.let { clearingTaxPrice ->
            binding.cancelTaxLayout.isVisible = true

            binding.tvCancelTax.text = requireContext().formatTariffMinMax(
                min = clearingTaxPrice,
                max = clearingTaxPrice
            )
        } ?: run {
            binding.cancelTaxLayout.isVisible = false
        }
    }

    /**
     * Keys shared by newInstance and the lazy properties; renaming one on only one side makes the
     * Serializable reads throw and the Boolean reads fall back to false.
     */
    companion object {
        private const val ARG_DRIVER_SERVICE_TYPE = "ARG_DRIVER_SERVICE_TYPE"
        private const val ARG_ESTIMATES = "ARG_ESTIMATES"
        private const val ARG_TARIFFS = "ARG_TARIFFS"
        private const val ARG_DESTINATION_TARIFF = "ARG_DESTINATION_TARIFF"
        private const val ARG_TIME_TARIFF_PER_MINUTE = "ARG_TIME_TARIFF_PER_MINUTE"
        private const val ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD"
        private const val ARG_IN_ORDER_ESTIMATES = "ARG_IN_ORDER_ESTIMATES"

        /**
         * Use this instead of the constructor: it stores every input in the arguments Bundle,
         * which the fragment manager keeps across recreation, so the lazy properties can read them
         * back.
         */
        @JvmStatic
        fun newInstance(
            category: ServiceCategory,
            estimates: DriversNearbyEstimates,
            destinationTariff: Int,
            tariffs: DriversNearbyTariffs,
            timeTariffPerMinute: Boolean,
            paymentMethod: PaymentMethod,
            inOrderEstimates: Boolean
        ) =
            EstimatesInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DRIVER_SERVICE_TYPE, category)
                    putSerializable(ARG_ESTIMATES, estimates)
                    putSerializable(ARG_TARIFFS, tariffs)
                    putInt(ARG_DESTINATION_TARIFF, destinationTariff)
                    putBoolean(ARG_TIME_TARIFF_PER_MINUTE, timeTariffPerMinute)
                    putSerializable(ARG_PAYMENT_METHOD, paymentMethod)
                    putBoolean(ARG_IN_ORDER_ESTIMATES, inOrderEstimates)
                }
            }
    }
}
