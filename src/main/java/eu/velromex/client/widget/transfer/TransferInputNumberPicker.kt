/*
 * A labelled counter with minus and plus buttons that keeps currentValue within
 * minValue..maxValue. Styled attributes supply the first label, bounds and editability. Every
 * change, from a button or a setter, goes through onValueChange, which drops values out of range
 * and greys a button once its bound is reached. Hiding the buttons makes the counter read-only.
 */
package eu.velromex.client.widget.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import eu.velromex.client.R
import eu.velromex.client.databinding.TransferInputNumberPickerBinding

class TransferInputNumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: TransferInputNumberPickerBinding
    private var minValue = 0
    private var maxValue = 0
    private var editable = true
    var currentValue = 0
        private set

    init {
        // In the layout editor only the plain layout is inflated, without binding
        if (this.isInEditMode) View.inflate(context, R.layout.transfer_input_number_picker, this)
        else {
            binding = TransferInputNumberPickerBinding.inflate(LayoutInflater.from(context), this, true)

            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.TransferNumberPicker, 0, 0)

            binding.label.text = array.getString(R.styleable.TransferNumberPicker_label)
            minValue = array.getInt(R.styleable.TransferNumberPicker_minValue, 0)
            maxValue = array.getInt(R.styleable.TransferNumberPicker_maxValue, 0)
            editable = array.getBoolean(R.styleable.TransferNumberPicker_editable, true)

            array.recycle()

            // Starts at the minimum: with both bounds left at their default of 0, the value is 0
            // and both buttons are grey.
            onValueChange(minValue)
            binding.value.text = currentValue.toString()

            binding.minusBtn.setOnClickListener { onValueChange(currentValue - 1) }
            binding.plusBtn.setOnClickListener { onValueChange(currentValue + 1) }

            setEditable(editable)
        }
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable

        binding.minusBtn.visibility = if (editable) View.VISIBLE else View.GONE
        binding.plusBtn.visibility = if (editable) View.VISIBLE else View.GONE
    }

    fun setLabel(label: String) {
        binding.label.text = label
    }

    fun setMinValue(value: Int) {
        minValue = value

        // Moves the value to the new minimum only if that lies at or below the current maximum;
        // otherwise currentValue keeps its old value.
        onValueChange(value)
        binding.value.text = currentValue.toString()
    }

    fun setMaxValue(value: Int) {
        // Changes only the bound, so the current value and the button tints stay as they are until
        // the next change.
        maxValue = value
    }

    fun setValue(newValue: Int) {
        onValueChange(newValue)
    }

    private fun toggleBtnEnabled(imgView: ImageView, enabled: Boolean) {
        imgView.imageTintList = ContextCompat.getColorStateList(context, if (enabled) R.color.black else R.color.gray)
    }

    private fun onValueChange(newValue: Int) {
        // Input out of range is dropped without notice: with bounds 1..3, a plus tap at 3 tries 4
        // and the value stays 3.
        if (newValue >= minValue && newValue <= maxValue) {
            toggleBtnEnabled(binding.minusBtn, newValue != minValue)
            toggleBtnEnabled(binding.plusBtn, newValue != maxValue)

            currentValue = newValue
            binding.value.text = currentValue.toString()
        }
    }
}
