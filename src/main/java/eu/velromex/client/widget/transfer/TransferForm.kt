/*
 * A vertical form view that keeps the selected date (in seconds) and time (hour, minute) in its
 * own fields, and keeps the counts, the air-conditioning switch and the notes in its child
 * widgets. populate copies a model in, and the getters read the values back out. The date and time
 * fields only forward taps to the listeners the screen registers. Each count picker's minimum is
 * recorded, so the matching reset returns to it.
 */
package eu.velromex.client.widget.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import eu.velromex.client.databinding.TransferFormBinding
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.library.utils.TimeUtils
import java.util.Locale

/**
 * The transfer request form: date, time, passengers, luggage, child seats, air conditioning and
 * notes.
 */
class TransferForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the form layout into this view itself.
     */
    val binding = TransferFormBinding.inflate(LayoutInflater.from(context), this)

    private var selectedDateTs: Int? = null
    private var selectedTime: Pair<Int, Int>? = null

    init {
        orientation = VERTICAL
    }

    fun populate(model: TransferFormModel) {
        // A missing date or time clears that field, and missing counts or air conditioning leave
        // the current widget value alone. Notes are always overwritten, null as empty, which also
        // fires any notes text listener.
        model.dateTs?.let { setSelectedDate(it) } ?: resetSelectedDate()
        model.startHourAndMinute?.let { setSelectedTime(it) } ?: resetSelectedTime()
        model.passengersCount?.let { binding.passengersPicker.setValue(it) }
        model.baggagesCount?.let { binding.baggagesPicker.setValue(it) }
        model.childSeatCount?.let { binding.childSeatPicker.setValue(it) }
        model.ac?.let { setAc(it) }
        setNotes(model.notes.orEmpty())
    }

    fun setOnDateClickListener(listener: () -> Unit) = binding.dateTv.setOnClickListener { listener() }

    fun setOnTimeClickListener(listener: () -> Unit) = binding.timeTv.setOnClickListener { listener() }

    fun setOnNotesTextChange(listener: (String) -> Unit) = binding.notesEt.doAfterTextChanged { listener(it?.toString().orEmpty()) }

    fun setSelectedDate(ts: Int) {
        selectedDateTs = ts
        // ts is in seconds; multiplying by 1000L in Long avoids the Int overflow that any ts above
        // 2,147,483 would cause.
        binding.dateTv.text = TimeUtils.getFormattedDate(ts * 1000L)
    }

    fun resetSelectedDate() {
        selectedDateTs = null
        binding.dateTv.text = ""
    }

    /**
     * Null until a date is set, and null again after resetSelectedDate.
     */
    fun getSelectedDateTs() = selectedDateTs

    fun setSelectedTime(hourAndMinute: Pair<Int, Int>) {
        selectedTime = hourAndMinute
        // Each part is zero-padded to two digits, so (9, 5) shows as 09:05.
        binding.timeTv.text = String.format(Locale.getDefault(), "%02d:%02d", hourAndMinute.first, hourAndMinute.second)
    }

    fun resetSelectedTime() {
        selectedTime = null
        binding.timeTv.text = ""
    }

    fun getSelectedTime() = selectedTime

    /** Asks for the date as if the field had been tapped. */
    fun requestInputOnDate() {
        binding.dateTv.performClick()
    }

    /**
     * Fires the time field's click listener; without setOnTimeClickListener, no listener runs.
     */
    fun requestInputOnTime() {
        binding.timeTv.performClick()
    }

    fun setPassengersMinMax(min: Int, max: Int) = binding.passengersPicker.setMinMax(min, max)

    /**
     * Resets to the minimum last given to setPassengersMinMax, or to 0 if none was given.
     */
    fun resetPassengersCount() = binding.passengersPicker.setValue(passengersMin)

    fun getPassengersCount() = binding.passengersPicker.currentValue

    fun setBaggagesMinMax(min: Int, max: Int) = binding.baggagesPicker.setMinMax(min, max)

    fun resetBaggageCount() = binding.baggagesPicker.setValue(baggagesMin)

    fun getBaggageCount() = binding.baggagesPicker.currentValue

    fun setChildSeatMinMax(min: Int, max: Int) = binding.childSeatPicker.setMinMax(min, max)

    fun resetChildSeatCount() = binding.childSeatPicker.setValue(childSeatMin)

    fun getChildSeat() = binding.childSeatPicker.currentValue

    fun setAc(enabled: Boolean) {
        binding.acSwitch.checked = enabled
    }

    fun getAc() = binding.acSwitch.checked

    fun setNotes(notes: String) = binding.notesEt.setText(notes)

    fun getNotes() = binding.notesEt.text?.toString().orEmpty()

    private var passengersMin = 0
    private var baggagesMin = 0
    private var childSeatMin = 0

    private fun TransferInputNumberPicker.setMinMax(min: Int, max: Int) {
        // Pickers are matched by identity against the binding's three pickers; any other picker
        // only gets its range set.
        when (this) {
            binding.passengersPicker -> passengersMin = min
            binding.baggagesPicker -> baggagesMin = min
            binding.childSeatPicker -> childSeatMin = min
        }
        setMinValue(min)
        setMaxValue(max)
    }
}
