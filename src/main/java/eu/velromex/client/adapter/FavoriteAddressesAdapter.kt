/*
 * Lists saved addresses, each row with an icon, a title, the address text and a separator.
 * addItems and clearItems replace the whole list and redraw every row. bind fills each row through
 * the icon and title helpers and wires its click. A tap goes to addressSelected when the address
 * is valid and to addressSet otherwise.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import eu.velromex.client.databinding.FavoriteAddressItemBinding
import eu.velromex.client.utils.isValidAddress
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.utils.ClickHelper

class FavoriteAddressesAdapter(
    var addressSelected: ((FavoriteAddress) -> Unit)? = null,
    var addressSet: ((FavoriteAddress) -> Unit)?=null,
    var itemDeleted:((FavoriteAddress)->Unit)?=null
) :
    RecyclerView.Adapter<FavoriteAddressesAdapter.FavoriteAddressViewHolder>() {
    private val items: ArrayList<FavoriteAddress> = ArrayList()

    private var mRecyclerView: RecyclerView? = null
    inner class FavoriteAddressViewHolder (val binding:FavoriteAddressItemBinding):RecyclerView.ViewHolder(binding.root) {
        /**
         * Reassigned on every bind, so the click listener reports the address currently shown in
         * this recycled row.
         */
        private lateinit var favAddress:FavoriteAddress
        fun bind(address: FavoriteAddress, isLast:Boolean) {

            favAddress = address
            // Checked once per bind; the click handler uses this value rather than checking again.
            val validAddress = favAddress.address.isValidAddress()
            binding.root.setOnClickListener {
                ClickHelper.executeClickHandler("FavoriteAddress") {
                    if (validAddress) {
                        addressSelected?.invoke(favAddress)
                    } else {
                        addressSet?.invoke(favAddress)
                    }

                }
            }

            binding.run {
                addrIv.setImageDrawable(favAddress.getIcon(root.context))
                nameTv.text = favAddress.getTitle(root.context)
                // prependIndent adds the prefix before each line of the address. For example,
                // establishment "Cafe" and address "Main St 1" give "Cafe, Main St 1". A blank
                // address still gets the prefix, so with an establishment the text is never blank
                // and stays visible.
                addressTv.text = favAddress.address.address.prependIndent(if (!favAddress.address.establishment.isNullOrBlank()
                    ) "${favAddress.address.establishment}, " else "")
                addressTv.visibility = if (addressTv.text.isNotBlank()) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the last row's separator space, so all rows
                // have the same height.
                separator.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

            }
        }

    }

    init {
        setHasStableIds(true)
    }

    /**
     * Earlier items are discarded, and only the first of any equal addresses in list is kept.
     */
    fun addItems(list: List<FavoriteAddress>) {
        items.clear()
        list.forEach { address: FavoriteAddress ->
            if (!items.contains(address)) {
                items.add(address)
            }
        }
        notifyDataSetChanged()

    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView

    }
    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long {
        // The row id follows the address's hashCode, so an address whose hashCode changes gets a
        // new id.
        return items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteAddressViewHolder {
        val binding =
            FavoriteAddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteAddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteAddressViewHolder, position: Int) {
        val item = items[position]
        // isLast depends on position. It stays correct because every list change redraws all rows.
        holder.bind(item,position==itemCount-1)
    }



}
