/*
 * Shows cancel reasons as a list of buttons and passes the text of a tapped reason to
 * itemClickListener. The list starts from the constructor's reasons with duplicates skipped and
 * grows through addItems or addItem; every change rebinds all rows.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.databinding.OrderCancelReasonItemBinding

/**
 * Adapter for the order cancel reasons list.
 */
class OrderCancelReasonsAdapter(
        reasonsList: List<String>? = null,
        private val itemClickListener: (String) -> Unit,
) : RecyclerView.Adapter<OrderCancelReasonsAdapter.OrderReasonViewHolder>() {

    private var items: ArrayList<String> = arrayListOf()

        /**
         * Runs after items is initialized above it, so addItems here already has a list to fill.
         */
        init {
            setHasStableIds(true)
            addItems(reasonsList)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderReasonViewHolder {
            val binding = OrderCancelReasonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The index is range-checked against the current list, so a stale or negative position
            // is dropped instead of throwing.
            return OrderReasonViewHolder(binding).listenForClick{ index, _ ->
                if (index >= 0 && index < items.size) {
                    itemClickListener(items[index])
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * An id is the row's position, so after removeAll and a refill a new reason reuses an old
         * reason's id.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun onBindViewHolder(holder: OrderReasonViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * Adds the reasons not yet in the list.
         * @returns true if at least one reason was added
         */
        fun addItems(reasonsList: List<String>?): Boolean {
            if(reasonsList == null) return false
            var added = false
            for (item:String in reasonsList) {
                if (!items.contains(item)) {
                    items.add(item)
                    added = true
                }
            }
            notifyDataSetChanged()
            return added
        }

        /**
         * Unlike addItems, does not skip duplicates.
         */
        fun addItem(session: String) {
            items.add(session)
            notifyDataSetChanged()
        }

        /**
         * An index out of range gives null rather than throwing.
         */
        fun getItem(index: Int) = items.getOrNull(index)

        fun removeAll() : Unit {
            items.clear()
            notifyDataSetChanged()
        }

        inner class OrderReasonViewHolder(val binding: OrderCancelReasonItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: String) {
                binding.reasonBtn.text = item
            }
        }
}
