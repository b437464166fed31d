/*
 * Lists favourite addresses. A tap reports the address to itemSelected, and a long press opens a
 * popup menu whose choice reports it to itemDeleted. addItems appends addresses not already
 * present and refreshes the whole list, and clearItems empties it. Each row hides its separator
 * only when it is the last one.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.FavouriteAddressItemBinding
import eu.velromex.library.repository.model.account.FavouriteAddress

class FavouriteAddressesAdapter(
    var itemSelected: ((FavouriteAddress) -> Unit)? = null,
    var itemDeleted: ((FavouriteAddress) -> Unit)? = null
) :
    RecyclerView.Adapter<FavouriteAddressesAdapter.FavouriteAddressViewHolder>() {

    private var mRecyclerView: RecyclerView? = null
    private val items = ArrayList<FavouriteAddress>()

    init {
        setHasStableIds(true)
    }

    /**
     * Returns true when any address was appended. The full refresh runs even when nothing changed,
     * which rebinds the old last row so its separator comes back.
     */
    fun addItems(list: List<FavouriteAddress>): Boolean {
        var changes = false
        list.forEach {
            if (!items.contains(it)) {
                items.add(it)
                changes = true
            }
        }

        notifyDataSetChanged()

        return changes
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The stable id is the address's hashCode, so addresses with equal hash codes share an id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteAddressViewHolder {
        val binding = FavouriteAddressItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FavouriteAddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavouriteAddressViewHolder, position: Int) {
        // isLast is worked out at bind time, so it is only correct after a refresh that rebinds
        // every row.
        holder.bind(items[position], position == itemCount - 1)
    }

    inner class FavouriteAddressViewHolder(val binding: FavouriteAddressItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnLongClickListener {

        /**
         * Set on each bind and read when a click happens, so a recycled holder reports the address
         * it currently shows.
         */
        private lateinit var favAddress: FavouriteAddress

        init {
            // The long-press listener is set once per holder, while the tap listener is replaced
            // on every bind.
            binding.root.setOnLongClickListener(this)
        }

        fun bind(address: FavouriteAddress, isLast: Boolean) {
            this.favAddress = address

            binding.root.setOnClickListener {
                itemSelected?.invoke(favAddress)
            }

            binding.nameTv.text = favAddress.name
            binding.addressTv.text = favAddress.address.address
            binding.notesTv.text = favAddress.notes
            binding.notesTv.visibility = when {
                // Blank notes use GONE, so the row collapses instead of leaving an empty line.
                favAddress.notes.isNotBlank() -> View.VISIBLE
                else -> View.GONE
            }
            binding.separator.visibility = when (isLast) {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }

        override fun onLongClick(v: View?): Boolean {
            val menu = PopupMenu(v?.context, v)
            menu.inflate(R.menu.menu_delete_fav_address)

            // Any item in the menu triggers deletion. Returning true marks the menu click as
            // handled.
            menu.setOnMenuItemClickListener {
                itemDeleted?.invoke(favAddress)
                true
            }
            menu.show()

            // Returning true consumes the long press, so it does not also count as a tap.
            return true
        }
    }
}
