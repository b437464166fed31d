/*
 * Shows a list of vouchers with one selected row. addItems appends only vouchers not already in
 * the list, and bind draws each row with its notes, value, expiry and an activate button. A click
 * on activate first passes the voucher to activateClickListener. For vouchers that are not
 * Floating it then calls selectItem, which stores that row's index in selectedPosition and redraws
 * every row, so the old selection is cleared and the new one is shown.
 */
package eu.velromex.client.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.VoucherItemBinding
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.utils.TimeUtils
import java.util.Locale

class VoucherAdapter(
    var activateClickListener: ((Voucher) -> Unit)? = null,
    var shareClickListener: ((Voucher) -> Unit)? = null
) : RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    /**
     * Membership checks on this list use the Voucher's equals, so a voucher equal to one already
     * stored is never added twice.
     */
    private val items = ArrayList<Voucher>()
    private var selectedPosition = RecyclerView.NO_POSITION

    init {
        // Stable ids only work if getItemId returns a different value for each voucher; here that
        // value is the voucher id.
        setHasStableIds(true)
    }

    fun addItems(newItems: List<Voucher>?): Boolean {
        if (newItems == null)
            return false

        var hasUpdates = false
        for (item in newItems) {
            // The result is true only if at least one voucher was new, but the list is redrawn in
            // every case, even when nothing was added.
            if (!items.contains(item)) {
                items.add(item)
                hasUpdates = true
            }
        }
        notifyDataSetChanged()

        return hasUpdates
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun getItemCount(): Int = items.count()

    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        return VoucherViewHolder(
            VoucherItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: VoucherViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.bind(item, position)
    }

    fun selectItem(voucher: Voucher) {
        // indexOf returns -1 for a voucher not in the list, which equals NO_POSITION, so then no
        // row shows as selected.
        selectedPosition = items.indexOf(voucher)
        // A full redraw is needed because both the old and the new selected rows change how they
        // look.
        notifyDataSetChanged()
    }

    inner class VoucherViewHolder(val binding: VoucherItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(voucher: Voucher, position: Int) {

            binding.root.context.apply {
                binding.root.isSelected = position == selectedPosition

                binding.voucherTv.text = voucher.notes?.uppercase(Locale.ROOT) ?: ""
                // The value is cut to a whole number, so 12.9 is shown as "12 LEI".
                binding.priceTv.text = "${voucher.value.toInt()} LEI"

                binding.activateBtn.setOnClickListener {
                    activateClickListener?.invoke(voucher)

                    // Floating vouchers are not kept as the selected one
                    if (voucher.type != VoucherType.Floating) {
                        selectItem(voucher)
                    }
                }

                binding.activateBtn.isSelected = position == selectedPosition
                binding.activateBtn.background = ContextCompat.getDrawable(binding.root.context, R.drawable.sel_activate_voucher_btn)

                // The label and the selected state both come from the same comparison, so a
                // selected row always reads as active.
                binding.activateBtn.text = getString(if (position == selectedPosition) R.string.voucher_active else R.string.voucher_activate)
                // The text is cleared first because views are reused, and a voucher with no
                // expiration would otherwise show the previous row's date.
                binding.vaidityTv.text = ""
                // The timestamp is multiplied by 1000 before it is formatted, so 1000 becomes
                // 1000000.
                voucher.expiration?.let { timestamp ->
                    binding.vaidityTv.text = binding.root.context.getString(R.string.valid_until) + " " + TimeUtils.getFormattedDate(timestamp.toLong() * 1000)

                }
            }
        }
    }
}
