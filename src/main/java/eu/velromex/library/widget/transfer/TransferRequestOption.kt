/*
 * A row that shows a count with a label for one of three request kinds. setOption picks a builder
 * by type. Each builder writes the number in bold at 1.2 times size, then "x ", then a singular or
 * plural string resource. The result goes into optionTv.
 */
package eu.velromex.library.widget.transfer

import android.content.Context
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.scale
import eu.velromex.library.R
import eu.velromex.library.databinding.TransferRequestOptionBinding

class TransferRequestOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TransferRequestOptionBinding

    init {
        // In the layout editor binding is left unset, so setOption works only at runtime.
        if (isInEditMode) {
            inflate(context, R.layout.transfer_request_option, this)
        } else {
            binding = TransferRequestOptionBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun setOption(type: TransferRequestOptionType, count: Int) {
        val textView = binding.optionTv
        // The when is used as an expression with no else branch, so these three cases cover every
        // TransferRequestOptionType value.
        val text = when(type) {
            TransferRequestOptionType.Passengers -> {
                getPassengersCountSpannedString(count)
            }
            TransferRequestOptionType.Baggage -> {
                getLuggagesCountSpannedString(count)
            }
            TransferRequestOptionType.ChildSeats -> {
                getChildSeatsCountSpannedString(count)
            }
        }
        textView.text = text
    }

    private fun getPassengersCountSpannedString(count: Int): SpannedString {
        return buildSpannedString {
            // For example, count 2 gives an enlarged bold "2", then "x ", then the plural
            // passenger string.
            scale(1.2f) {
                bold {
                    append(count.toString())
                }
            }
            append("x ")
            // Only a count of exactly 1 picks the singular, so 0 and negative counts take the
            // plural.
            val resId = if (count == 1) R.string.transfer_one_passenger
                        else R.string.transfer_multiple_passengers
            append(context.getString(resId))
        }
    }

    private fun getLuggagesCountSpannedString(maxLuggages : Int) : SpannedString {
        return buildSpannedString {
            scale(1.2f) {
                bold {
                    append(maxLuggages.toString())
                }
            }
            append("x ")
            // Same rule as for passengers: 1 gives the singular baggage string and any other value
            // the plural.
            val resId = if (maxLuggages == 1)
                    R.string.transfer_one_baggage
            else
                    R.string.transfer_multiple_baggages
            append(context.getString(resId))
        }
    }

    private fun getChildSeatsCountSpannedString(childSeatsCount : Int) : SpannedString {
        return buildSpannedString {
            scale(1.2f) {
                bold {
                    append(childSeatsCount.toString())
                }
            }
            append("x ")
            // A value of 1 picks the singular child seat string and any other value picks the
            // plural.
            val resId = if (childSeatsCount == 1) R.string.transfer_one_child_seat
            else R.string.transfer_multiple_child_seats
            append(context.getString(resId))
        }
    }
}
