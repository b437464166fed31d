/*
 * Shows blocked drivers, each row with a name, the time of blocking and an unblock button.
 * addItems replaces the whole list and redraws every row, and bind fills each row. Row taps go to
 * itemClickListener and unblock taps go to actionClickListener; both are read at click time, so
 * they can be set after construction.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import eu.velromex.client.R
import eu.velromex.client.databinding.BlockedDriverItemBinding
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.TimeUtils

class BlockedDriversAdapter(
    var itemClickListener: ((OrderDriver) -> Unit)?=null,
    var actionClickListener: ((OrderDriver) -> Unit)?=null
):RecyclerView.Adapter<BlockedDriversAdapter.BlockedDriverViewHolder>() {
    private var mRecyclerView: RecyclerView? = null
    private val items: ArrayList<OrderDriver> = ArrayList()
    inner class BlockedDriverViewHolder(val binding:BlockedDriverItemBinding):RecyclerView.ViewHolder(binding.root),View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            Logger.d("[RecyclerView] CLICK!")
        }
        fun bind(driver: OrderDriver) {
            binding.run {
                // Shows the first name, then the first character of the last name and a dot.
                title.text = "${driver.firstName} ${driver.lastName?.firstOrNull()}."
                status.text =
                    String.format(root.context.getString(R.string.blocked_at),
                    TimeUtils.getFormattedDateTime(driver.blockedTs*1000L,true ))
                unblockClientButton.setOnClickListener {
                    actionClickListener?.invoke(driver)
                }
            }
        }
    }
    /**
     * Stable ids come from OrderDriver.id, so each driver needs a distinct id.
     */
    init {
        setHasStableIds(true)
    }
    /**
     * The list is cleared first, so duplicates are checked only within the incoming list: a later
     * equal element overwrites the earlier one in its slot. The result is true exactly when list
     * is non-empty.
     */
    fun addItems(list: List<OrderDriver>): Boolean {
        items.clear()
        var ret = false
        list.forEach { elem ->
            if (!items.contains(elem)) {
                items.add(elem)
                ret = true
            } else {
                items[items.indexOf(elem)] = elem
            }
        }
        notifyDataSetChanged()
        return ret
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedDriverViewHolder {
        val binding = BlockedDriverItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return BlockedDriverViewHolder(binding).listenForClick { pos, _ ->
            if (pos in 0 until items.size) {
                itemClickListener?.invoke(items[pos])
            }
        }
    }

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: BlockedDriverViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }
}
