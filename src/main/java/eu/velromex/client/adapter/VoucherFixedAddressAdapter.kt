/*
 * Keeps a master list of addresses sorted by distance and shows a filtered copy of it. setItems
 * replaces the master list and runs filterItems with an empty filter. filterItems rebuilds the
 * shown list from the master list, keeping each address whose establishment or address text
 * contains the filter. Before matching, marks are removed, the filter is trimmed and case is
 * ignored. Clicks are mapped to the shown list, so a click reports the address as filtered. Each
 * row shows either a corporate icon with no price or a location icon with an estimated price.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.databinding.FixedAddressItemBinding
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.utils.removeNonSpacingMarks

class VoucherFixedAddressAdapter(
    var itemClickListener: ((Address) -> Unit)? = null
) : RecyclerView.Adapter<VoucherFixedAddressAdapter.VoucherFixedAddressViewHolder>() {

    init {
        setHasStableIds(true)
    }

    /**
     * items holds what is on screen. originalItems is the full list; only setItems changes it, and
     * every filter pass starts again from it.
     */
    private val items = ArrayList<Address>()
    private val originalItems = ArrayList<Address>()

    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun getItemCount(): Int = items.count()

    override fun getItemId(position: Int): Long {
        // The id comes from the address's hashCode, so the same address keeps the same id between
        // filter passes.
        return items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VoucherFixedAddressViewHolder {
        return VoucherFixedAddressViewHolder(
            FixedAddressItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listenForClick { position, _ ->
            if (position in 0 until items.count()) {
                // This runs only when the click position is inside the current filtered list, so a
                // -1 or stale position does nothing. The address is read when the click happens.
                itemClickListener?.invoke(items[position])
            }
        }
    }

    override fun onBindViewHolder(
        holder: VoucherFixedAddressViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.bind(item)
    }

    fun setItems(addresses: List<Address>) {
        originalItems.clear()
        // Sorting once here is enough, because filterItems keeps the master list's order, so
        // filtered results stay sorted by distance.
        originalItems.addAll(addresses.sortedBy { it.distance })
        // Every string contains the empty string, so an empty filter shows all addresses.
        filterItems("")
    }

    fun filterItems(filter: String) {
        items.clear()

        val filteredItems = mutableListOf<Address>()
        for (item in originalItems) {
            // Marks are removed from both the item text and the trimmed filter, and matching
            // ignores case.
            val establishment = item.establishment?.removeNonSpacingMarks() ?: ""
            val address = item.address.removeNonSpacingMarks()

            // The filter is trimmed and stripped of marks before it is compared, so "  park "
            // matches an address containing "Park" once case is ignored.
            if (establishment.contains(filter.trim().removeNonSpacingMarks(), true) || address.contains(filter.trim().removeNonSpacingMarks(), true)) {
                filteredItems.add(item)
            }
        }
        items.addAll(filteredItems)

        notifyDataSetChanged()
    }

    inner class VoucherFixedAddressViewHolder(val binding: FixedAddressItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(address: Address) {
            val freeRun =
                address.destinationTariffId == null || address.destinationTariffId == 0
            binding.root.context.apply {

                if (freeRun) {
                    binding.addrIv.setImageDrawable(ClientApplication.resourceProvider.getDrawable(R.drawable.ic_menu_corporate))
                    // Both branches set the price visibility because views are reused, and a
                    // hidden price must be shown again for priced rows.
                    binding.priceTv.setVisibility(View.GONE)
                } else {
                    binding.addrIv.setImageDrawable(ClientApplication.resourceProvider.getDrawable(R.drawable.ic_location))
                    binding.priceTv.visibility = View.VISIBLE
                    binding.priceTv.text =
                        "${binding.root.context.getString(R.string.estimated_price2)} ${address.tariff?.toInt()} LEI"
                }

                // When the establishment is empty or blank, the address moves up to the name line
                // and the second line is hidden; otherwise both lines are shown.
                if (address.establishment.isNullOrBlank()) {
                    binding.nameTv.text = address.address
                    binding.addressTv.visibility = View.GONE
                } else {
                    binding.nameTv.text = address.establishment
                    binding.addressTv.text = address.address
                    binding.addressTv.visibility = View.VISIBLE
                }
            }
        }
    }
}
