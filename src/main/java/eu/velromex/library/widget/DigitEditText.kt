package eu.velromex.library.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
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
