/*
 * Stacks three bid lists in a vertical layout; the static setters use index 0 for taxi, 1 for
 * rides and 2 for rides premium. Bids and enabled flags arrive separately, and refreshVisibility
 * recomputes all three lists after either one changes. acceptTimeout and paymentMethod are read
 * only when bids are shown, so they must be set before setBidsList to take effect.
 */
package eu.velromex.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.adapter.DriverAdapter
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.payment.PaymentMethod

/**
 * The driver bids of an order request in three lists: taxi, ride comfort and ride premium. A list
 * shows only while its kind is enabled and it has bids.
 */
class OrderBidsGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A section's index in this list is its kind, and the enabled array uses the same indices.
     */
    private val sections = List(3) { Section(DriverAdapter(), RecyclerView(context)) }
    /**
     * Every section starts disabled, so nothing shows until a setter enables one.
     */
    private val enabled = booleanArrayOf(false, false, false)
    private var acceptTimeout = 0
    private var paymentMethod: PaymentMethod? = null

    private class Section(val adapter: DriverAdapter, val list: RecyclerView)

    init {
        orientation = VERTICAL
        sections.forEach { section ->
            section.list.layoutManager = LinearLayoutManager(context)
            section.list.adapter = section.adapter
            // Nested scrolling is off, so each list leaves scrolling to an enclosing scroll view.
            section.list.isNestedScrollingEnabled = false
            section.list.visibility = View.GONE
            addView(section.list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun showBids(bids: Triple<List<DriverBid>, List<DriverBid>, List<DriverBid>>?) {
        // A null triple clears every section, while an empty or null list clears only its own
        // section.
        listOf(bids?.first, bids?.second, bids?.third).forEachIndexed { index, list ->
            val adapter = sections[index].adapter
            // addItems receives the timeout and payment method current at this moment.
            if (list.isNullOrEmpty()) adapter.clearItems() else adapter.addItems(list, acceptTimeout, paymentMethod)
        }
        refreshVisibility()
    }

    private fun setSectionEnabled(index: Int, isEnabled: Boolean) {
        enabled[index] = isEnabled
        refreshVisibility()
    }

    private fun refreshVisibility() {
        sections.forEachIndexed { index, section ->
            section.list.visibility = if (enabled[index] && section.adapter.itemCount > 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun setBidsList(view: OrderBidsGroup, bids: Triple<List<DriverBid>, List<DriverBid>, List<DriverBid>>?) =
            view.showBids(bids)

        @JvmStatic
        fun setAcceptTimeout(view: OrderBidsGroup, acceptTimeout: Int) {
            view.acceptTimeout = acceptTimeout
        }

        @JvmStatic
        fun setPaymentMethod(view: OrderBidsGroup, paymentMethod: PaymentMethod?) {
            view.paymentMethod = paymentMethod
        }

        @JvmStatic
        fun setBidAcceptClickListener(view: OrderBidsGroup, listener: ((DriverBid) -> Unit)?) =
            view.sections.forEach { it.adapter.itemClickListener = listener }

        @JvmStatic
        fun setTaxiBidsEnabled(view: OrderBidsGroup, enabled: Boolean) = view.setSectionEnabled(0, enabled)

        @JvmStatic
        fun setRidesBidsEnabled(view: OrderBidsGroup, enabled: Boolean) = view.setSectionEnabled(1, enabled)

        @JvmStatic
        fun setRidesPremiumBidsEnabled(view: OrderBidsGroup, enabled: Boolean) = view.setSectionEnabled(2, enabled)
    }
}
