/*
 * Lists favourite and recent address suggestions for a dropdown, keeping its own list instead of
 * the ArrayAdapter's internal storage. setItems replaces that list. getCount, getItem and getView
 * all read from it, so they stay consistent with each other. clearResults empties the list and
 * notifies the view.
 */
package eu.velromex.client.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.databinding.SuggestionItemBinding
import eu.velromex.library.repository.model.account.FavouriteAddress

class SuggestionFavouriteAdapter(context: Context) :
    ArrayAdapter<FavouriteAddress>(context, R.layout.suggestion_item) {
    /**
     * The list backing every count, item and row lookup; it starts as an empty list of its own.
     */
    private var addressesItems = arrayListOf<FavouriteAddress>()

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    fun setItems(items: ArrayList<FavouriteAddress>) {
        addressesItems = items
    }

    override fun getItem(position: Int): FavouriteAddress = addressesItems[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The convertView is not reused, so each call inflates a new row.
        val binding = SuggestionItemBinding.inflate(LayoutInflater.from(context), parent, false)

        val address = addressesItems[position]

        // A non-blank name marks a favourite, shown with the favourites icon and the name above
        // the address; anything else is shown as a recent entry.
        if(address.name.isNotBlank()) {
            binding.addrIv.setImageDrawable(ClientApplication.resourceProvider.getDrawable(R.drawable.ic_favs))
            binding.nameTv.text = address.name
            binding.addressTv.text = address.address.address
        } else {
            binding.addrIv.setImageDrawable(ClientApplication.resourceProvider.getDrawable(R.drawable.ic_recent))

            // With no establishment, the address moves to the top line and the second line is
            // hidden.
            if (address.address.establishment.isNullOrBlank()) {
                binding.nameTv.text = address.address.address
                binding.addressTv.text = ""
                binding.addressTv.visibility = View.GONE
            } else {
                binding.nameTv.text = address.address.establishment
                binding.addressTv.text = address.address.address
            }
        }

        return binding.root
    }

    override fun getCount(): Int = addressesItems.size

    /**
     * The position is the id, so an item's id changes whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Because setItems keeps the caller's list, clearing here also empties that list.
     */
    fun clearResults() {
        addressesItems.clear()
        notifyDataSetChanged()
    }
}
