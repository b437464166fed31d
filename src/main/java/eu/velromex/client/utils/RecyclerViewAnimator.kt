/*
 * Animates RecyclerView rows as they first come into view and adds a list of items one by one with
 * a pause between them. The scroll listener and both adapter callbacks share lastPosition, the
 * highest position already animated, so each row animates once as it is revealed.
 * addItemsWithDelayAnim runs a coroutine that adds each item on the main thread and blocks
 * vertical scrolling until the whole list is added. The constructor replaces the RecyclerView's
 * layout manager and all of its scroll listeners, and the layoutManager getter's cast depends on
 * that.
 */
package eu.velromex.client.utils

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.R
import eu.velromex.client.adapter.GenericDataAdapter
import eu.velromex.library.system.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber

class RecyclerViewAnimator<T>(
    val context: Context,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    val recyclerView: RecyclerView,
    val adapter: GenericDataAdapter<in T, *>,
    @AnimRes val animRes: Int = R.anim.slide_in_down,
) {

    /**
     * -1 means nothing animated yet, so the next scroll event animates every visible row.
     */
    private var lastPosition = -1
    /**
     * Read on the main thread by canScrollVertically, but written from the coroutine in
     * addItemsWithDelayAnim.
     */
    private var scrollingEnabled = true
    private val layoutManager: LinearLayoutManager
        get() = (recyclerView.layoutManager as LinearLayoutManager)

    init {
        // Clearing sets lastPosition back to -1 so rows animate again, while a reset marks every
        // current item as already animated.
        adapter.doWhen(clearStateEnabled = {
            lastPosition = -1
            layoutManager.removeAllViews()
            Timber.d("Removed all items")
        }, resetStateEnabled = {
            lastPosition = adapter.itemCount - 1
        })
        // Returning scrollingEnabled here keeps the user from scrolling while items are being
        // added.
        recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return scrollingEnabled
            }
        }
        // Removes every other scroll listener too, so this one alone drives the animations.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                Timber.d("On scrolled!")
                // With positions 0..4 visible, the first event animates all five rows and sets
                // lastPosition to 4, and a later event with last visible 5 animates only the newly
                // revealed row.
                if (lastPosition == -1) {
                    animateInitialViews(lastVisibleItemPosition)
                } else if (lastVisibleItemPosition > lastPosition) {
                    lastPosition = lastVisibleItemPosition
                    animateLastView()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun addItemsWithDelayAnim(list: List<T>, delayBetweenItems: Duration, onAnimFinished: (() -> Unit)? = null) {
        (lifecycleCoroutineScope + Dispatchers.Default).launch {
            var canAdd = false
            var pastVisible = false
            scrollingEnabled = false
            list.forEachIndexed { index, t ->
                Logger.d("Last visible pos: ${layoutManager.findLastVisibleItemPosition()}. Index: $index")
                withContext(Dispatchers.Main) {
                    canAdd = adapter.addItem(t, null, false).also { added ->
                        if (added) {
                            Timber.d("Item added!")
                        } else {
                            Timber.d("Item with index: $index is already in list!")
                        }
                    }
                    // A refresh on the final index still runs when the last item was a duplicate.
                    if (canAdd || index == list.lastIndex) {
                        adapter.notifyDataSetChanged()
                    }
                }
                // With a 100 ms delay, three new visible items take about 300 ms, while duplicates
                // and rows past the screen add no wait.
                delay(if (canAdd && !pastVisible) delayBetweenItems else 0.milliseconds)
                // Items past the visible area are added without delay
                if (index - 1 > layoutManager.findLastVisibleItemPosition()) pastVisible = true
            }
            // Runs on the Default dispatcher, so onAnimFinished is not called on the main thread.
            scrollingEnabled = true
            onAnimFinished?.invoke()
        }
    }

    private fun animateLastView() {
        Timber.d("Animate last position: $lastPosition")
        // This is an index among attached child views, not an adapter position: the last child is
        // the row just revealed at the bottom.
        val maxPosition = recyclerView.childCount - 1
        if (lastPosition > maxPosition) Timber.d("Item already animated! Skip!")
        recyclerView.getChildAt(maxPosition)?.let { v ->
            Timber.d("Last position view: $lastPosition")
            setAnimation(v, context)
        }
    }

    private fun setAnimation(viewToAnimate: View, context: Context) {
        // A fresh Animation is loaded for each view, so concurrent row animations don't share an
        // instance.
        val anim = AnimationUtils.loadAnimation(context, animRes)
        viewToAnimate.startAnimation(anim)
        Timber.d("Animation started on ${viewToAnimate.hashCode()}!")
    }

    private fun animateInitialViews(lastVisibleItemPos: Int) {
        lastPosition = lastVisibleItemPos
        if (lastVisibleItemPos >= 0) {
            (0..lastVisibleItemPos).forEach { position ->
                Timber.d("Animate initial position: $position")
                // getChildAt indexes attached children, which matches adapter positions while the
                // first child is position 0, and missing children are skipped.
                recyclerView.getChildAt(position)?.let { v ->
                    setAnimation(v, context)
                }
            }
        }
    }

}
