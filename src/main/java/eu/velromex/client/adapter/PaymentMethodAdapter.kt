/*
 * Keeps the payment method rows and the index of the selected one, and redraws every row after
 * each change. selectedPosition is an index into items, so it is recomputed by equals lookup
 * whenever items changes, and clearItems resets it. Row taps and delete taps go straight to the
 * constructor callbacks; the adapter does not itself select or remove anything on a tap.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.databinding.PaymentMethodItemBinding
import eu.velromex.client.utils.getDiscountShortTitle
import eu.velromex.client.utils.getIcon
import eu.velromex.client.utils.getTitle
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentMethod

/**
 * The payment methods to choose from; one of them is shown as selected. Cards can be deleted.
 * With [groupingList] each method shows the discount it gets.
 */
class PaymentMethodAdapter(
    private val onItemClickListener: (PaymentMethod) -> Unit,
    private val onDeleteClickListener: (Card) -> Unit,
    private val groupingList: List<DiscountCampaign>? = null
) : RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {

    private val items = ArrayList<PaymentMethod>()

    /**
     * NO_POSITION when nothing is selected; it is also the value indexOf gives for an item that is
     * not listed.
     */
    var selectedPosition = RecyclerView.NO_POSITION
        private set

    /**
     * Adds the methods not listed yet; a null list adds nothing. [selectedIndex] marks the method
     * at that index of [newItems] as selected.
     */
    fun addItems(newItems: List<PaymentMethod>?, selectedIndex: Int = RecyclerView.NO_POSITION): Boolean {
        // Duplicates are checked only against rows already shown, not among newItems themselves.
        val added = newItems.orEmpty().filterNot { items.contains(it) }
        items.addAll(added)
        // selectedIndex counts within newItems, not items. With items [A, B], newItems [B, C] and
        // selectedIndex 0, B is selected at position 1. An out-of-range index keeps the old
        // selection.
        newItems?.getOrNull(selectedIndex)?.let { selectedPosition = items.indexOf(it) }
        notifyDataSetChanged()
        return added.isNotEmpty()
    }

    fun clearItems() {
        items.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun removeItem(item: PaymentMethod) {
        // The selected item is remembered before the removal so that its new index can be found.
        // Removing an earlier row moves the selection down by one, and removing the selected row
        // itself clears the selection.
        val selected = items.getOrNull(selectedPosition)
        if (items.remove(item)) {
            selectedPosition = selected?.let { items.indexOf(it) } ?: RecyclerView.NO_POSITION
            notifyDataSetChanged()
        }
    }

    fun selectItem(item: PaymentMethod) {
        // An unlisted item gives -1, which equals NO_POSITION, so no row is marked.
        selectedPosition = items.indexOf(item)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PaymentMethodViewHolder(
        PaymentMethodItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) =
        holder.bind(items[position], position == selectedPosition)

    inner class PaymentMethodViewHolder(private val binding: PaymentMethodItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(method: PaymentMethod, selected: Boolean) {
            val context = binding.root.context
            binding.paymentIconIv.setImageResource(method.getIcon())
            binding.paymentMethodTv.text = method.getTitle(context, null)
            // Without groupingList, or with no matching campaign, the label is empty and hidden.
            val discount = groupingList?.getDiscountShortTitle(method).orEmpty()
            binding.discountTv.text = discount
            binding.discountTv.visibility = if (discount.isBlank()) View.GONE else View.VISIBLE
            // INVISIBLE rather than GONE keeps the mark's space in unselected rows.
            binding.selectedIv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            // Only Card rows show a delete button. The listeners are set again on every bind
            // because holders are recycled across methods.
            binding.deleteBtn.visibility = if (method is Card) View.VISIBLE else View.GONE
            binding.deleteBtn.setOnClickListener { (method as? Card)?.let(onDeleteClickListener) }
            binding.root.setOnClickListener { onItemClickListener(method) }
        }
    }
}
