/*
 * A container that builds option rows in code and appends them to its optionsList. Rows are either
 * vehicle icons, with or without a count, or counts of passengers, baggage or child seats. Each
 * add call appends a new row, and rows stay until clearAllOptions removes them.
 */
package eu.velromex.library.widget.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import eu.velromex.library.R
import eu.velromex.library.databinding.TransferOptionsListBinding

class TransferOptionsList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TransferOptionsListBinding

    init {
        // In the layout editor the plain inflate is used and binding is never set, so calling the
        // add or clear methods there throws on the uninitialised lateinit.
        if (isInEditMode) {
            inflate(context, R.layout.transfer_options_list, this)
        } else {
            binding = TransferOptionsListBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    /**
     * @param count if null then icon only.
     */
    fun addVehicleOption(@DrawableRes iconRes: Int, count: Int? = null) {
        val vehicleOption = TransferVehicleOption(context)
        // A null count shows only the icon; count 3 shows the icon with "3x".
        if (count != null) vehicleOption.setIconAndNumber(iconRes, count) else vehicleOption.setIcon(iconRes)
        binding.optionsList.addView(vehicleOption)
    }

    fun addTransferRequestOption(type: TransferRequestOptionType, count: Int) {
        val transferRequestOption = TransferRequestOption(context)
        transferRequestOption.setOption(type, count)
        binding.optionsList.addView(transferRequestOption)
    }

    fun clearAllOptions() {
        binding.optionsList.removeAllViews()
    }
}
