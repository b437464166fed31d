/*
 * A single-digit field whose listeners can be swapped. At most one text watcher is tracked, so it
 * can be replaced or removed. One key listener is set on the view, and an optional back listener
 * gets the back key before the input method does.
 */
package eu.velromex.library.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * One digit field of a code input; it keeps the watcher and key listener it was given so that
 * they can be removed again.
 */
class DigitEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface DigitEditTextBackListener {
        fun onBackPressed()
    }

    private var textWatcher: TextWatcher? = null
    private var backListener: DigitEditTextBackListener? = null

    fun setOnBackPressListener(listener: DigitEditTextBackListener?) {
        backListener = listener
    }

    /**
     * Only the key-up of back is consumed, and only while a listener is set. The key-down and
     * every other key go to the default handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val listener = backListener
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackPressed()
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun addTextWatcher(watcher: TextWatcher) {
        clearTextWatcher()
        textWatcher = watcher
        addTextChangedListener(watcher)
    }

    fun clearTextWatcher() {
        textWatcher?.let { removeTextChangedListener(it) }
        textWatcher = null
    }

    fun addKeyListener(listener: OnKeyListener) {
        setOnKeyListener(listener)
    }

    fun clearKeyListener() {
        setOnKeyListener(null)
    }
}
