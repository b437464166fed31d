/*
 * Shows address search suggestions and reports the one that is tapped; each call to addItems
 * replaces the whole list. The toAddress extension turns a suggestion into the Address model: it
 * copies its names and place id and takes the coordinates from its location.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.SuggestionItemBinding
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.widget.autocomplete.SuggestionAddress

class SuggestionAddressAdapter(
    private val onItemClick: (SuggestionAddress) -> Unit
) : RecyclerView.Adapter<SuggestionAddressAdapter.SuggestionViewHolder>() {

    private val items = arrayListOf<SuggestionAddress>()

    /**
     * Replaces the shown suggestions: each search answer stands for the whole list.
     */
    fun addItems(newItems: List<SuggestionAddress>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SuggestionViewHolder(
        SuggestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ).listenForClick { pos, _ -> items.getOrNull(pos)?.let(onItemClick) }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) = holder.bind(items[position])

    class SuggestionViewHolder(private val binding: SuggestionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(suggestion: SuggestionAddress) {
            // Every suggestion row uses the same location icon.
            binding.addrIv.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_location))
            binding.nameTv.text = suggestion.mainDisplayName
            binding.addressTv.text = suggestion.secondaryDisplayName.orEmpty()
            // A null or blank secondary name hides the second line entirely rather than leaving an
            // empty gap.
            binding.addressTv.visibility = if (suggestion.secondaryDisplayName.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }
}

/**
 * A suggestion without a location gets 0.0 for both lat and long; the main display name becomes
 * the address text.
 */
fun SuggestionAddress.toAddress() = Address(
    address = mainDisplayName,
    establishment = establishment,
    lat = location?.latitude ?: 0.0,
    long = location?.longitude ?: 0.0,
    placeId = placeId
)
