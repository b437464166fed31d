/*
 * Shows a RecyclerView list of past orders, with each row giving the order number, date, time,
 * pickup, destination and a colored status. Rows are keyed by orderId as stable ids, and addItems
 * only appends orders the list does not already contain before refreshing the whole list. A tapped
 * row is looked up by position and passed to itemClickListener. The last row hides its separator,
 * which works because every append rebinds all rows.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.databinding.OrderHistoryItemBinding
import eu.velromex.client.utils.stringResId
import eu.velromex.client.utils.textColorId
import eu.velromex.library.repository.model.history.OrderHistoryItem
import java.util.Calendar
import java.util.Locale

class OrdersHistoryAdapter(
    var itemClickListener : ((item : OrderHistoryItem) -> Unit)? = null
) : RecyclerView.Adapter<OrdersHistoryAdapter.OrdersHistoryViewHolder>() {

    private var mRecyclerView: RecyclerView? = null
    private var items = arrayListOf<OrderHistoryItem>()

    init {
        // Stable ids come from getItemId, so each orderId must be unique within the list.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].orderId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersHistoryViewHolder {
        val itemBinding = OrderHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolderHistoryOrder = OrdersHistoryViewHolder(itemBinding)
        // The reported position is range-checked before indexing, so a click on a row that is
        // being removed or rebound does not reach itemClickListener.
        return viewHolderHistoryOrder.listenForClick { pos, _ ->
            if (pos >= 0 && pos < items.size) {
                itemClickListener?.invoke(items[pos])
            }
        }
    }

    override fun onBindViewHolder(holder: OrdersHistoryViewHolder, position: Int) {
        val order = items[position]
        // The last-row flag is computed at bind time. This is why addItems refreshes every row:
        // the row that used to be last must be rebound to show its separator again.
        holder.bind(order, position == itemCount - 1)
    }

    /**
     * Duplicates are detected with contains, so they depend on how OrderHistoryItem defines
     * equality. New items are appended in the given order, and the return value tells the caller
     * whether anything new arrived.
     */
    fun addItems(origItems : List<OrderHistoryItem>) : Boolean {
        var newItemsAdded = false

        // filter out existing items
        for (item in origItems)
            if (!items.contains(item)) {
                items.add(item)
                newItemsAdded = true
            }

        // This runs even when nothing was added.
        notifyDataSetChanged()
        return newItemsAdded
    }


    inner class OrdersHistoryViewHolder(val binding: OrderHistoryItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(order : OrderHistoryItem, isLastItem : Boolean) {

            val locale = Locale.getDefault()

            val calendar: Calendar = Calendar.getInstance(locale).apply {
                // timeStamp is in seconds, and multiplying by 1000L converts it to milliseconds
                // without Int overflow.
                timeInMillis = order.timeStamp * 1000L
            }

            val dow = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale).let {
                // Capitalizes the first letter of the weekday name, so "luni" becomes "Luni".
                it?.substring(0,1)?.uppercase(locale) + it?.substring(1)
            }

            // Zero-pads a 24-hour time, so 9:05 becomes "09:05".
            val hour = String.format("%1$02d:%2$02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

            val month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale)

            val dayOfMonth = String.format("%1$02d", calendar.get(Calendar.DAY_OF_MONTH))

            binding.orderIdTv.text = "#${order.orderId}"
            binding.dayOfWeekTv.text = dow
            binding.hourTv.text = hour
            binding.monthTv.text = month
            binding.dayOfMonthTv.text = dayOfMonth

            // The establishment name is preferred, and the plain address is the fallback.
            if (order.pickup?.establishment.isNullOrEmpty())
                binding.pickupAddrTv.text = order.pickup?.address
            else
                binding.pickupAddrTv.text = order.pickup?.establishment

            if (order.destination?.establishment.isNullOrEmpty()) {
                // A destination with neither an establishment nor a non-blank address shows "-".
                if (order.destination?.address.isNullOrBlank())
                    binding.destAddrTv.text = "-"
                else
                    binding.destAddrTv.text = order.destination?.address
            } else
                binding.destAddrTv.text = order.destination?.establishment

            binding.statusTv.text = binding.root.context.resources.getText(
                order.state.stringResId(null)
            )

            binding.statusTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    order.state.textColorId()
                )
            )

            binding.separator.visibility = if (isLastItem) View.GONE else View.VISIBLE
        }
    }
}
