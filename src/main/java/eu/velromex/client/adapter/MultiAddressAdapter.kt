/*
 * Keeps an ordered, editable list of two to five trip addresses, in which each row's role comes
 * from its position: first is pickup, last is destination, and the rows between are numbered
 * stops. Rows report focus and typed text through the constructor callbacks. Each bind also
 * reports whether any address is empty. Drag reordering goes through moveItem while the drag lasts
 * and through onMoveEnd afterwards, which retypes every Address. The focused row index is shared
 * state: updateItem writes to that row and bind restores focus to it.
 */
package eu.velromex.client.adapter

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat.getString
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.databinding.MultiAddressItemBinding
import eu.velromex.client.utils.empty
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.UiUtils
import java.util.Collections
import kotlin.Pair
import timber.log.Timber

class MultiAddressAdapter(
        var onFocusChangeListener: (Int, AddressType) -> Unit,
        var textChangedListener: (Pair<AddressType, String>) -> Unit,
        var startDragging: (RecyclerView.ViewHolder) -> Unit,
        var allAddressesValid: ((Boolean) -> Unit)
) : RecyclerView.Adapter<MultiAddressAdapter.AddressViewHolder>() {

    private val items = mutableListOf<Address>()
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Index of the row whose input last gained focus. It starts at 0, so updateItem targets pickup
     * until another input is focused, and it shifts down when an earlier row is removed.
     */
    private var currentAddressInputFocus =0
    init {
        setHasStableIds(false)
    }

    /**
     * Adds the addresses not yet in the list.
     * @returns true if at least one address was added
     */
    fun addItems(adr: List<Address>?): Boolean {
        // A null list adds nothing and skips the refresh; otherwise duplicates by equals are
        // skipped and all rows are rebound even if nothing was added.
        if (adr == null) return false
        var added = false
        for (item in adr) {
            if (!items.contains(item)) {
                items.add(item)
                added = true
            }
        }
        notifyDataSetChanged()
        return added
    }

    fun getItems(): ArrayList<Address> = ArrayList(items)

    fun getItem(position: Int): Address = items[position]

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * For adjacent positions a swap equals a move; negative positions such as
     * RecyclerView.NO_POSITION are ignored, and types stay stale until onMoveEnd.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < 0 || toPosition < 0) return
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Rewrites each Address's type in place from its index and rebinds all rows, so hints, icons
     * and buttons follow the new order; dragging pickup to the end of three rows makes it
     * DESTINATION.
     */
    fun onMoveEnd(){
        items.forEachIndexed { index, item ->
            item.addressType = getAddressType(index)
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces the address at the currently focused input; its type follows that position.
     */
    fun updateItem(address:Address){
        // The type is set on the copy and comes from the focused index, so an address placed in
        // row 1 of four becomes STOP1 whatever type it had.
        val new = address.copy()
        new.addressType = getAddressType(currentAddressInputFocus)
        items[currentAddressInputFocus] = new
        notifyItemChanged(currentAddressInputFocus)
    }

    fun focusItem(adapterPosition: Int) {
        try {
            // The cast throws when no holder is laid out at that position; the exception is only
            // logged and no focus is set.
            val viewholder = mRecyclerView.findViewHolderForAdapterPosition(adapterPosition) as AddressViewHolder
            viewholder.focus()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun focusFirstEmptyElement() {
        // Checks the text fields rather than the models, in order from pickup, and focuses only
        // the first empty one; it expects a bound holder at every position.
        for (i in 0 until itemCount) {
            val viewholder = mRecyclerView.findViewHolderForAdapterPosition(i) as AddressViewHolder?
            if (viewholder!!.isEmpty()) {
                viewholder.focus()
                break
            }
        }
    }

    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AddressViewHolder(MultiAddressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                setTextListener()
            }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(items[position], position)
        // Runs for every rebound row, and each time reports on the whole list, not just this row.
        allAddressesValid(items.none { it.empty() })
    }

    /**
     * The last-index check comes before the stop checks, so with two rows index 1 is DESTINATION;
     * with four rows the types are PICKUP, STOP1, STOP2, DESTINATION, and with five rows index 3
     * is STOP3.
     */
    private fun getAddressType(pos: Int): AddressType =
            when {
                pos == 0 -> AddressType.PICKUP
                pos == itemCount - 1 -> AddressType.DESTINATION
                pos == 1 -> AddressType.STOP1
                pos == 2 -> AddressType.STOP2
                else -> AddressType.STOP3
            }

    inner class AddressViewHolder(val binding: MultiAddressItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var addressType: AddressType? = null
        private var iconWatcher: TextWatcher? = null

        fun bind(address: Address, position: Int) {

            val context = binding.root.context
            addressType = getAddressType(position)
            // Drops focus the recycled view held; it is requested again below only if this row is
            // the tracked focus index.
            binding.addressEditText.clearFocus()

            @DrawableRes val iconRes : Int = when (addressType) {
                AddressType.PICKUP -> {
                    binding.layoutAddRemoveButtons.visibility = View.INVISIBLE
                    binding.addressEditText.hint = getString(context, R.string.hint_pickup)
                    R.drawable.ic_location_start
                }
                AddressType.DESTINATION -> {
                    binding.btnAdd.visibility = View.VISIBLE
                    binding.btnAdd.setOnClickListener {
                        ClickHelper.executeClickHandler("MultiAddressAdapter%add$position") {
                            // Capped at five rows; the empty address goes in at the destination's
                            // index, pushing the destination down, e.g. into three rows at index 2
                            // as STOP2.
                            if (itemCount < 5) {
                                items.add(position, Address.emptyAddress(newAddressType))
                                notifyDataSetChanged()
                                // The delay lets the rebound list be laid out before focusItem
                                // looks up the holder at the inserted index.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    focusItem(position)
                                }, 200)
                            }
                        }
                    }
                    binding.btnRemove.visibility = View.GONE
                    binding.layoutAddRemoveButtons.visibility = if (itemCount != 5) View.VISIBLE else View.INVISIBLE
                    binding.addressEditText.hint = getString(context, R.string.hint_destination)
                    R.drawable.ic_location_stop
                }
                else -> {
                    binding.btnAdd.visibility = View.GONE
                    binding.btnRemove.visibility = View.VISIBLE
                    binding.btnRemove.setOnClickListener {
                        ClickHelper.executeClickHandler("MultiAddressAdapter%remove$position") {
                            // At least two rows are kept; e.g. with four rows and focus at 3,
                            // removing row 1 moves focus to 2, still the destination, and
                            // onMoveEnd retypes the rest.
                            if (itemCount > 2) {
                                items.removeAt(position)
                                if (currentAddressInputFocus > position) currentAddressInputFocus--
                                onMoveEnd()
                            }
                        }
                    }
                    binding.layoutAddRemoveButtons.visibility = View.VISIBLE
                    binding.addressEditText.hint = when(position){
                        1-> getString(context, R.string.hint_stop_first)
                        2-> getString(context, R.string.hint_stop_second)
                        else -> getString(context, R.string.hint_stop_third)
                    }
                    R.drawable.ic_location_pause
                }
            }
            binding.addressEditText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            // Removing the previous bind's watcher keeps a recycled holder from stacking one per
            // bind.
            iconWatcher?.let { binding.addressEditText.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    Timber.d("[onTextChanged] filterText $charSequence")

                }
                override fun afterTextChanged(s: Editable) {
                    if (s.isBlank()) {
                        binding.addressEditText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                    } else {
                        binding.addressEditText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, R.drawable.ic_close, 0)
                    }
                }
            }
            // Added before the setText below, so the clear icon already matches the bound text.
            binding.addressEditText.addTextChangedListener(watcher)
            iconWatcher = watcher
            // On an empty field any touch event focuses it and opens the keyboard; otherwise only
            // a lift does, and a lift inside the right padding, where the clear icon sits, first
            // empties the field. Returning false lets the EditText still handle the touch.
            binding.addressEditText.setOnTouchListener { _, event ->
                when {
                    binding.addressEditText.text.isEmpty() -> {
                        binding.addressEditText.requestFocus()
                        UiUtils.showKbd(binding.root.context, binding.addressEditText)
                    }
                    event.action == MotionEvent.ACTION_UP -> {
                        if (event.x >= binding.addressEditText.width - binding.addressEditText.totalPaddingRight) {
                            binding.addressEditText.setText("")
                        }
                        binding.addressEditText.requestFocus()
                        UiUtils.showKbd(binding.root.context, binding.addressEditText)
                    }
                }
                false
            }
            // setText also fires the listener from setTextListener, so binding reports the shown
            // text with this row's type.
            binding.addressEditText.setText(if(!address.establishment.isNullOrBlank()) "${address.establishment}, ${address.address}" else address.address)
            // Losing focus moves the cursor to the start; gaining it stores the position captured
            // at bind time and reports it.
            binding.addressEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) (view as EditText).setSelection(0, 0)
                else {
                    currentAddressInputFocus = position
                    onFocusChangeListener(currentAddressInputFocus, addressType!!)
                }
            }
            if (position == currentAddressInputFocus) binding.addressEditText.requestFocus()

            binding.btnDrag.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    startDragging(this)
                }
                true
            }
        }

        fun setTextListener() {
            // Installed once per holder, so it never stacks; it reads addressType at edit time,
            // and edits before the first bind, while it is null, are not reported.
            binding.addressEditText.doOnTextChanged { text, _, _, _ ->
                addressType?.let { textChangedListener(Pair(it, text.toString())) }
            }
        }


        fun focus() {
            binding.addressEditText.requestFocus()
            UiUtils.showKbd(binding.root.context, binding.addressEditText)

        }

        fun isEmpty(): Boolean = binding.addressEditText.text.isEmpty()

        /**
         * STOP1 when inserting into two rows, STOP2 into three, STOP3 into four, the same type the
         * inserted index gets.
         */
        private val newAddressType: AddressType
            get() = when (itemCount) {
                3 -> AddressType.STOP2
                4 -> AddressType.STOP3
                else -> AddressType.STOP1
            }
    }
}
