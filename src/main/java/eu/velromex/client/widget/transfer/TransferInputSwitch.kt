/*
 * A labelled switch whose label and editability come from styled attributes when it is inflated.
 * checked reads and writes the inner switch directly, and turning editing off disables the switch
 * so the user cannot toggle it.
 */
package eu.velromex.client.widget.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import eu.velromex.client.R
import eu.velromex.client.databinding.TransferInputSwitchBinding

class TransferInputSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: TransferInputSwitchBinding
    private var editable = true

    /**
     * Reads and writes through the inflated binding, so it cannot be used in the layout editor,
     * where binding is never assigned.
     */
    var checked: Boolean
        get() = binding.switchView.isChecked
        set(value) {
            binding.switchView.isChecked = value
        }

    init {
        // In the layout editor only the plain layout is inflated, without binding
        if (this.isInEditMode) View.inflate(context, R.layout.transfer_input_switch, this)
        else {
            binding = TransferInputSwitchBinding.inflate(LayoutInflater.from(context), this, true)

            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.TransferNumberPicker, 0, 0)

            binding.label.text = array.getString(R.styleable.TransferNumberPicker_label)
            // Falls back to true when the attribute is absent, which leaves the switch enabled.
            editable = array.getBoolean(R.styleable.TransferForm_editable, true)

            array.recycle()

            setEditable(editable)
        }
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        binding.switchView.isEnabled = editable
    }

    fun setLabel(label: String) {
        binding.label.text = label
    }
}
