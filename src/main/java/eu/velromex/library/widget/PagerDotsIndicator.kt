/*
 * Draws page dots for the ViewPager2 given to attachToPager, reading the page count from its
 * adapter on every measure and draw. A page change only redraws, since the size stays the same.
 * Adapter item changes re-layout, since the width depends on the count.
 */
package eu.velromex.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of a ViewPager2, the current page's dot filled. */
class PagerDotsIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var pager: ViewPager2? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 8 * resources.displayMetrics.density
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = invalidate()
    }
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = requestLayout()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = requestLayout()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = requestLayout()
    }

    /**
     * Unregisters from the previous pager and adapter first, so re-attaching leaves no stale
     * callbacks behind.
     */
    fun attachToPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
        observedAdapter = viewPager.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        requestLayout()
    }

    private val count get() = pager?.adapter?.itemCount ?: 0

    /**
     * Each dot takes a slot of its diameter plus the gap. At density 2 the radius is 6 px and the
     * gap 16 px, so three pages ask for 84 px by 28 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((count * (2 * radius + gap)).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + gap).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A single page needs no indicator.
        if (count < 2) return
        val current = pager?.currentItem ?: 0
        // Centres the row without a trailing gap. With a width of 84 and three slots of 28, start
        // is (84 - 84 + 16) / 2 + 6 = 14, which puts the dot centres at 14, 42 and 70.
        val start = (width - count * (2 * radius + gap) + gap) / 2 + radius
        for (i in 0 until count) {
            dot.alpha = if (i == current) 255 else 110
            canvas.drawCircle(start + i * (2 * radius + gap), height / 2f, radius, dot)
        }
    }
}
