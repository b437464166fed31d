/*
 * A paged list of order history rows that reuses OrdersHistoryAdapter's view holder for layout and
 * binding. Rows count as the same when their orderId matches. A row is redrawn when the whole item
 * is no longer equal. A tap is forwarded as the loaded item at the tapped position.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import eu.velromex.client.databinding.OrderHistoryItemBinding
import eu.velromex.library.repository.model.history.OrderHistoryItem

class OrdersHistoryPagingAdapter(
    private val itemClickListener: (OrderHistoryItem) -> Unit
) : PagingDataAdapter<OrderHistoryItem, OrdersHistoryAdapter.OrdersHistoryViewHolder>(DIFF) {

    /**
     * Used only to construct OrdersHistoryViewHolder, which is an inner class of
     * OrdersHistoryAdapter.
     */
    private val rowAdapter = OrdersHistoryAdapter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersHistoryAdapter.OrdersHistoryViewHolder {
        val binding = OrderHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The range check and the null-safe getItem ignore stale positions and placeholders that
        // are not loaded yet.
        return rowAdapter.OrdersHistoryViewHolder(binding).listenForClick { pos, _ ->
            if (pos in 0 until itemCount) getItem(pos)?.let(itemClickListener)
        }
    }

    override fun onBindViewHolder(holder: OrdersHistoryAdapter.OrdersHistoryViewHolder, position: Int) {
        // The flag is true only for the last row, e.g. position 19 when itemCount is 20.
        getItem(position)?.let { holder.bind(it, position == itemCount - 1) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<OrderHistoryItem>() {
            override fun areItemsTheSame(oldItem: OrderHistoryItem, newItem: OrderHistoryItem) =
                oldItem.orderId == newItem.orderId

            override fun areContentsTheSame(oldItem: OrderHistoryItem, newItem: OrderHistoryItem) =
                oldItem == newItem
        }
    }
}
