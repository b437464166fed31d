/*
 * Provides two chaining helpers for view holders, each returning the receiver. listenForSwipe
 * attaches, after 500 ms, an ItemTouchHelper that reports the adapter position of rows swiped left
 * or right. listenForClick reports the absolute position and view type of a tapped row.
 */
package eu.velromex.client.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.ViewHolder> T.listenForSwipe(
    recyclerView: RecyclerView,
    event: ((Int) -> Unit)
): T {
    // Attach the swipe helper only after a short delay
    recyclerView.postDelayed({
        // Drag flags of 0 turn off dragging, so only horizontal swipes are handled.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.bindingAdapterPosition
                // A position of -1 means the holder is no longer bound to the adapter, so no event
                // is sent.
                if (position < 0) {
                    return
                }

                event(position)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Returning false means no move is ever accepted.
                return false
            }
        })

        itemTouchHelper.attachToRecyclerView(recyclerView)
    }, 500L)

    return this
}

fun <T : RecyclerView.ViewHolder> T.listenForClick(event: (Int, Int) -> Unit): T {
    // The position is read when the tap happens, so it is the holder's current position and may be
    // -1.
    itemView.setOnClickListener { event(absoluteAdapterPosition, itemViewType) }
    return this
}
