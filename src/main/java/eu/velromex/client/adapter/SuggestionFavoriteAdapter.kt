/*
 * Lists saved addresses offered during a search and reports the one that is tapped. A row with a
 * non-blank alias uses the favourite's own icon and title, with the address below. Any other row
 * uses the recent icon: it shows the establishment, when there is one, above the address, and
 * otherwise only the address.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.SuggestionItemBinding
import eu.velromex.library.repository.model.account.FavoriteAddress

/**
 * Favourite addresses (with an alias) and recent addresses (blank alias) offered while searching.
 */
class SuggestionFavoriteAdapter(
    private val onItemClick: (FavoriteAddress) -> Unit
) : RecyclerView.Adapter<SuggestionFavoriteAdapter.FavoriteViewHolder>() {

    private val items = arrayListOf<FavoriteAddress>()

    /**
     * Appends only entries not already shown, by equals, and never removes any, so repeated calls
     * make the list grow.
     */
    fun addItems(newItems: List<FavoriteAddress>) {
        newItems.filterNot { items.contains(it) }.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FavoriteViewHolder(
        SuggestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ).listenForClick { pos, _ -> items.getOrNull(pos)?.let(onItemClick) }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) = holder.bind(items[position])

    class FavoriteViewHolder(private val binding: SuggestionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(favorite: FavoriteAddress) {
            val context = binding.root.context
            val address = favorite.address
            // The alias decides the row style; a blank alias marks a recent address.
            if (favorite.alias.isNotBlank()) {
                binding.addrIv.setImageDrawable(favorite.getIcon(context))
                binding.nameTv.text = favorite.getTitle(context, true)
                binding.addressTv.text = address.address
                binding.addressTv.visibility = View.VISIBLE
            } else {
                binding.addrIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_recent))
                // With an establishment, e.g. a shop name, the name line shows it and the address
                // goes below. Without one, the address itself fills the name line and the second
                // line is hidden.
                val hasEstablishment = !address.establishment.isNullOrBlank()
                binding.nameTv.text = if (hasEstablishment) address.establishment else address.address
                binding.addressTv.text = if (hasEstablishment) address.address else ""
                binding.addressTv.visibility = if (hasEstablishment) View.VISIBLE else View.GONE
            }
        }
    }
}
