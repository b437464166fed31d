/*
 * A base RecyclerView adapter that keeps its rows in items and brings them in line with a new list
 * through DiffUtil. Callers register two callbacks with doWhen. computeDiffsAndSync calls the
 * clear callback when the new list is empty and the reset callback after a non-empty sync. addItem
 * inserts an item only if no equal item is already present.
 */
package eu.velromex.client.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class GenericDataAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val items: MutableList<T> = mutableListOf()

    private var onClearState: (() -> Unit)? = null
    private var onResetState: (() -> Unit)? = null

    override fun getItemCount(): Int = items.size

    fun doWhen(clearStateEnabled: () -> Unit, resetStateEnabled: () -> Unit) {
        onClearState = clearStateEnabled
        onResetState = resetStateEnabled
    }

    /**
     * Returns false and changes nothing when an equal item exists; a null position appends at the
     * end. A position outside 0..size makes add throw.
     */
    fun addItem(item: T, position: Int?, notify: Boolean): Boolean {
        if (items.contains(item)) return false
        val index = position ?: items.size
        items.add(index, item)
        if (notify) notifyItemInserted(index)
        return true
    }

    fun computeDiffsAndSync(
        newItems: List<T>,
        areItemsTheSame: (T, T) -> Boolean,
        areContentsTheSame: (T, T) -> Boolean
    ) {
        // An empty new list skips diffing: all rows are dropped with a full redraw.
        if (newItems.isEmpty()) {
            items.clear()
            notifyDataSetChanged()
            onClearState?.invoke()
            return
        }
        // The old rows are snapshotted because the callback compares old and new positions side by
        // side before items is overwritten.
        val oldItems = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
        })
        // items holds the new contents before the updates are dispatched, so any rebind that the
        // notifications trigger reads the new rows.
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
        onResetState?.invoke()
    }
}
