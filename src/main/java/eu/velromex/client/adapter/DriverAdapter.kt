/*
 * Shows at most two driver bids in a RecyclerView, with a row layout picked from each bid's driver
 * type, and runs one shared countdown that rewrites the accept button on every bound row. addItems
 * stores the payment method, starts the timer if none is running and appends new bids. clearItems
 * empties the list, cancels the timer and drops the row references, so the next addItems starts a
 * fresh countdown. onBindViewHolder feeds the timer by adding a weak reference to each bound row
 * root to viewRefs, and the timer finds the accept button by id in each row still alive.
 */
package eu.velromex.client.adapter

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.DriverBidItemBinding
import eu.velromex.client.databinding.DriverBidItemPremiumBinding
import eu.velromex.client.utils.DriverType
import eu.velromex.client.utils.getCostEstimateText
import eu.velromex.client.utils.getDriverType
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.payment.PaymentMethod
import java.lang.ref.WeakReference

class DriverAdapter(var itemClickListener: ((DriverBid) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mRecyclerView: RecyclerView? = null
    private var paymentMethod: PaymentMethod? = null
    /**
     * Bids in arrival order, capped at two by addItems, and indexed by position in every adapter
     * callback.
     */
    private val items = ArrayList<DriverBid>()
    private var countDownTimer: CountDownTimer? = null

    /**
     * Weak references let the timer reach bound rows without keeping detached views alive.
     */
    internal val viewRefs = ArrayList<WeakReference<View>>()

    init {
        setHasStableIds(true)
    }

    /**
     * Returns true only if at least one bid was appended, with duplicates judged by equals. For
     * example, with A already held and a list of A, B, C: A is skipped, B is added, and C is
     * skipped because the size has reached two, giving an insert of one item at position 1. The
     * payment method is replaced even when nothing is added, and only rows bound afterwards use
     * it.
     */
    fun addItems(list: List<DriverBid>, acceptTimeout: Int, paymentMethod: PaymentMethod?): Boolean {
        this.paymentMethod = paymentMethod
        // A timer is built only when none exists, so a later acceptTimeout does not restart or
        // change a running countdown.
        startCountDownTimer(acceptTimeout)
        val sizeBefore = items.size
        var changed = false
        // At most two bids are shown at a time
        list.forEach {
            if (!items.contains(it) && items.size < 2) {
                items.add(it)
                changed = true
            }
        }

        if (changed) {
            // Only the appended tail is announced, so rows already shown keep their views.
            notifyItemRangeInserted(sizeBefore, items.size - sizeBefore)
        }

        return changed
    }

    private fun startCountDownTimer(acceptTimeout: Int) {
        if (countDownTimer == null) {
            // The countdown lasts acceptTimeout seconds and ticks every 1000 ms.
            countDownTimer = object : CountDownTimer(acceptTimeout * 1000L, 1000) {
                // When the countdown ends, every live row shows the expired text and gets a
                // disabled button. References whose view has been collected give null and are
                // skipped.
                override fun onFinish() {
                    for (view in viewRefs) {
                        val textView = view.get()?.findViewById<TextView>(R.id.acceptDriverButton)
                        textView?.let {
                            val string = it.context.resources.getText(R.string.accept_driver_expired)
                            it.text = string
                            it.isEnabled = false
                        }
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    for (view in viewRefs) {
                        val textView = view.get()?.findViewById<TextView>(R.id.acceptDriverButton)
                        textView?.let {
                            val string = it.context.resources.getString(R.string.accept_driver_accept)
                            // Adding one keeps the label from showing zero while ticks run, so
                            // 4300 ms left becomes 4 + 1 = 5.
                            val text = String.format(string, (millisUntilFinished / 1000) + 1)
                            it.text = text
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Cancelling and nulling the timer lets the next addItems create a new one with its own
     * timeout.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()

        countDownTimer?.cancel()
        countDownTimer = null

        viewRefs.clear()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the driver type's ordinal. onCreateViewHolder maps the Comfort ordinal
        // to the standard layout and every other ordinal to the premium layout.
        return items[position].getDriverType().ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The stable id comes from the bid's hashCode, so bids with equal hash codes would share
        // an id.
        return items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DriverType.Comfort.ordinal) {
            val binding = DriverBidItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            DriverViewHolder(binding)
        } else {
            val binding = DriverBidItemPremiumBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            DriverPremiumViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewRef: WeakReference<View>

        // This branch must match onCreateViewHolder's choice, since the cast depends on it.
        if (getItemViewType(position) == DriverType.Comfort.ordinal) {
            val comfortableHolder = (holder as DriverViewHolder)
            comfortableHolder.bind(items[position])
            viewRef = WeakReference(comfortableHolder.binding.root)
        } else {
            val premiumHolder = (holder as DriverPremiumViewHolder)
            premiumHolder.bind(items[position])
            viewRef = WeakReference(premiumHolder.binding.root)
        }

        if (!viewRefs.contains(viewRef)) {
            viewRefs.add(viewRef)
        }
    }

    inner class DriverViewHolder(val binding: DriverBidItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(driverBid: DriverBid) {
            binding.makeModelPlateTv.text = "${driverBid.driver.vehicle?.make} ${driverBid.driver.vehicle?.model}"
            binding.timeTv.text = "${driverBid.pickupTime} min"
            binding.driverNameTv.text = "${driverBid.driver.firstName}"
            binding.driverRating.text = "${driverBid.driver.rating}"

            binding.acceptDriverButton.setOnClickListener {
                itemClickListener?.invoke(driverBid)
            }

            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            val distTariffText = String.format("%.2f lei/km", driverBid.driver.distTariff)
            val timeTariffText = String.format("%.2f lei/min", driverBid.driver.timeTariff)
            binding.driverTariffTv.text = "${distTariffText} \u2022 ${timeTariffText}"

            // A zero or negative estimate hides the price block with INVISIBLE, which keeps its
            // space in the layout.
            if (driverBid.costEstimate > 0) {
                binding.estimatedPriceTv.text = driverBid.getCostEstimateText(binding.root.context, paymentMethod)
                binding.layoutCostEstimate.visibility = View.VISIBLE
            } else {
                binding.layoutCostEstimate.visibility = View.INVISIBLE
            }

            // This re-enables the button, which onFinish may have disabled on this recycled view.
            binding.acceptDriverButton.isEnabled = true
        }
    }

    inner class DriverPremiumViewHolder(val binding: DriverBidItemPremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills the premium layout exactly as DriverViewHolder fills the standard one.
         */
        fun bind(driverBid: DriverBid) {
            binding.makeModelPlateTv.text = "${driverBid.driver.vehicle?.make} ${driverBid.driver.vehicle?.model}"

            binding.timeTv.text = "${driverBid.pickupTime} min"
            binding.driverNameTv.text = "${driverBid.driver.firstName}"
            binding.driverRating.text = "${driverBid.driver.rating}"

            binding.acceptDriverButton.setOnClickListener {
                itemClickListener?.invoke(driverBid)
            }

            val distTariffText = String.format("%.2f lei/km", driverBid.driver.distTariff)
            val timeTariffText = String.format("%.2f lei/min", driverBid.driver.timeTariff)
            binding.driverTariffTv.text = "${distTariffText} \u2022 ${timeTariffText}"

            if (driverBid.costEstimate > 0) {
                binding.estimatedPriceTv.text = driverBid.getCostEstimateText(binding.root.context, paymentMethod)
                binding.layoutCostEstimate.visibility = View.VISIBLE
            } else {
                binding.layoutCostEstimate.visibility = View.INVISIBLE
            }

            binding.acceptDriverButton.isEnabled = true
        }
    }
}
