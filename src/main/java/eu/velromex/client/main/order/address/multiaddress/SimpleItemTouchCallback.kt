/*
 * Lets the multi-address list reorder rows by vertical drags only. Each move is handed to the
 * adapter, and the adapter is told when the drag ends.
 */
package eu.velromex.client.main.order.address.multiaddress

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.adapter.MultiAddressAdapter

/**
 * Reorders the stops of the multi-address list by dragging; drags are started by the row's handle.
 */
class SimpleItemTouchCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun isLongPressDragEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // With any other adapter the move is refused, so the row stays where it is.
        val adapter = recyclerView.adapter as? MultiAddressAdapter ?: return false
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    /**
     * Called when the dragged row is released, so onMoveEnd follows all the moveItem calls of that
     * drag.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (recyclerView.adapter as? MultiAddressAdapter)?.onMoveEnd()
    }
}
