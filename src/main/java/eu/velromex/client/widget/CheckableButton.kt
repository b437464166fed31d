/*
 * A button with a checked flag that adds state_checked to its drawable state, so backgrounds can
 * react to it.
 */
package eu.velromex.client.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatButton

/**
 * A button with a checked state, shown through android:state_checked in its background.
 */
class CheckableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // Setting the same value returns early and skips the drawable refresh.
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot, which holds state_checked when it is merged in.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }

    companion object {
        @JvmStatic
        fun setChecked(view: CheckableButton, checked: Boolean) {
            view.isChecked = checked
        }
    }
}
