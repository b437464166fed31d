/*
 * Builds, in code, a centred vertical layout with the communication error message above a retry
 * button. The screen supplies the retry action through setOnRetryClickListener.
 */
package eu.velromex.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import eu.velromex.library.R

/**
 * Full-page error shown when a list's first page fails to load, with a retry button.
 */
class FullPageError @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val retryButton = Button(context).apply { setText(R.string.retry_btn_msg) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply {
            setText(R.string.communication_error)
            gravity = Gravity.CENTER
        })
        addView(retryButton)
    }

    /**
     * Each call replaces the button's click listener, so only the latest action runs on a tap.
     */
    fun setOnRetryClickListener(listener: () -> Unit) {
        retryButton.setOnClickListener { listener() }
    }
}
