/*
 * A row showing an icon and an optional number, set either from XML attributes or from code.
 * setIconAndNumber calls setIcon and then writes the number in bold followed by a smaller 'x'.
 * Each view is made visible only when it is set, so an unset part keeps the visibility the layout
 * gives it.
 */
package eu.velromex.library.widget.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.scale
import eu.velromex.library.R
import eu.velromex.library.databinding.TransferVehicleOptionBinding

class TransferVehicleOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TransferVehicleOptionBinding

    init {
        if (isInEditMode) {
            inflate(context, R.layout.transfer_vehicle_option, this)
        } else {
            binding = TransferVehicleOptionBinding.inflate(LayoutInflater.from(context), this, true)
            // A value of -1 marks a missing attribute. Icon and value together give the icon plus
            // the number, an icon alone gives just the icon, and a value without an icon is
            // ignored.
            val typeArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TransferVehicleOption, 0, 0)
            val icon = typeArray.getResourceId(R.styleable.TransferVehicleOption_tvo_icon, -1)
            val number = typeArray.getInt(R.styleable.TransferVehicleOption_tvo_value, -1)
            if (icon != -1 && number != -1) {
                setIconAndNumber(icon, number)
            } else if (icon != -1) {
                setIcon(icon)
            }
            // The TypedArray is recycled only after both attributes have been read.
            typeArray.recycle()
        }
    }

    fun setIcon(iconRes: Int) {
        binding.icon.setImageResource(iconRes)
        binding.icon.visibility = View.VISIBLE
    }

    fun setIconAndNumber(iconRes: Int, number: Int) {
        setIcon(iconRes)
        val numberTv = binding.numberTv
        val text = buildSpannedString {
            // For example, 4 gives a bold "4" followed by an 'x' at 0.7 size, which reads as "4x".
            bold {
                append(number.toString())
            }
            scale(0.7f) { append('x') }
        }
        numberTv.text = text
        binding.numberTv.visibility = View.VISIBLE
    }
}
