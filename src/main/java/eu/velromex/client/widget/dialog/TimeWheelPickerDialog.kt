/*
 * Shows a dialog with two number wheels for choosing an hour and a minute, with an optional
 * default time and an optional lower bound, and passes the chosen pair to the callback when OK is
 * pressed. Each wheel writes its value into a live hour or minute that the layout is bound to. A
 * later change to either value marks a selection as made, which OK requires. A wheel value below
 * the bound is not stored; once scrolling stops, a coroutine steps the wheel up to the bound and
 * then stores it.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import eu.velromex.client.R
import eu.velromex.client.databinding.DialogTimeWheelPickerBinding
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.combineLatest
import eu.velromex.library.utils.ignoreFirst
import eu.velromex.library.widget.dialog.BaseMessageDialogFragment

import java.lang.reflect.Method

import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimeWheelPickerDialog(
    private val defaultHourAndMinute: Pair<Int, Int>? = null,
    private val minHourAndMinute: Pair<Int, Int>? = null,
    val callback: (hour: Int, minute: Int) -> Unit
) : BaseMessageDialogFragment() {

    private lateinit var binding: DialogTimeWheelPickerBinding
    /**
     * Stays false until the hour or minute changes after the first combined value, and gates the
     * OK button.
     */
    private val liveSelectionMade = MutableLiveData(false)
    private val liveHour = MutableLiveData(defaultHourAndMinute?.first ?: 0)
    private val liveMinute = MutableLiveData(defaultHourAndMinute?.second ?: 0)

    /** For the system's re-creation only; onCreate then closes the dialog. */
    constructor() : this(null, null, { _, _ -> })

    init {
        Logger.d("default: $defaultHourAndMinute")
        Logger.d("min: $minHourAndMinute")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system after a rotation or a restore, the dialog has lost its times and
        // callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTimeWheelPickerBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            hour = liveHour
            minute = liveMinute
            selectionMade = liveSelectionMade
            dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_small_rounded)
        }
        return binding.root
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipping the first combined value keeps the starting values from counting as a choice;
        // user scrolls and automatic resets both count.
        combineLatest(liveHour, liveMinute) { h, m -> Pair(h, m)}.ignoreFirst().observe(viewLifecycleOwner) {
            liveSelectionMade.value = true
        }

        binding.apply r@{
            okBtn.setOnClickListener {
                // Pressing OK before any wheel value changes does nothing, so the callback never
                // receives an untouched default.
                if (!liveSelectionMade.value!!)
                    return@setOnClickListener

                ClickHelper.executeClickHandler("DialogTimeWheelPicker") {
                    callback(liveHour.value!!, liveMinute.value!!)
                    dismiss()
                }
            }

            cancelBtn.setOnClickListener {
                ClickHelper.executeClickHandler("DialogTimeWheelPicker") {
                    dismiss()
                }
            }

            // Returns the minimum hour as a reset target when the wheel goes below it. At or below
            // the minimum hour, a minute under the minimum is also moved up. With minimum (9, 30),
            // hour 9 and minute 10, the minute animates to 30 and hour 9 is stored. Hour 8 returns
            // 9, so 8 is not stored.
            hourPicker.initNumberPicker(
                    liveHour,
                    0,
                    23,
                    defaultValue = defaultHourAndMinute?.first ?: 0
                ) { newValue ->
                    val minHour = minHourAndMinute?.first ?: 0
                    val minMinute = minHourAndMinute?.second ?: 0
                    if (newValue <= minHour) {
                        if (liveMinute.value!! < minMinute) {
                            minutePicker.resetTo(minMinute) {
                                liveMinute.value = minMinute
                            }
                        }
                    }

                    if (newValue < minHour) {
                        minHour
                    } else {
                        null
                    }
            }

            minutePicker.initNumberPicker(
                    liveMinute,
                    0,
                    59,
                    defaultValue = defaultHourAndMinute?.second ?: 0
                ) { newValue ->

                    val minMinute = minHourAndMinute?.second ?: 0
                    val minHour = minHourAndMinute?.first ?: 0
                    // The minute bound applies only when the stored hour equals the minimum hour.
                    // With minimum (9, 30), minute 20 is reset to 30 at hour 9 but stored as is at
                    // hour 10.
                    if (liveHour.value == minHour && newValue < minMinute) {
                        minMinute
                    } else {
                        null
                    }
            }
        }

        setupDialog()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun NumberPicker.initNumberPicker(
            dataWithTwoWayBinding: MutableLiveData<Int>,
            startValue: Int,
            endValue: Int,
            defaultValue: Int,
            shouldResetValue: (Int) -> Int?
    ) {
        minValue = startValue
        maxValue = endValue

        // The range is set before the value. The default is set before the listener exists, so it
        // never goes through shouldResetValue.
        value = defaultValue

        // Only values that need no reset reach the live data. A value below the bound stays on the
        // wheel until scrolling goes idle.
        setOnValueChangedListener { picker, oldVal, newVal ->
            val resetValue = shouldResetValue(newVal)
            if (resetValue == null) {
                dataWithTwoWayBinding.value = newVal
            }
        }

        // Holds this picker's pending reset. Any non-idle scroll state cancels it so an animation
        // does not fight a new drag.
        var job: Job? = null

        // Once scrolling stops on a value below the allowed minimum, animate back up to it
        setOnScrollListener { view, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                shouldResetValue(value)?.let { resetValue ->
                    job?.cancel()
                    job = resetTo(resetValue) {
                        dataWithTwoWayBinding.value = resetValue
                    }
                }
            } else {
                job?.cancel()
            }
        }
    }

    private fun NumberPicker.resetTo(resetValue: Int, onResetFinish: (() -> Unit)? = null): Job {
        // Each step gets a share of 300 ms, with at least 30 ms per step. Going from 5 to 9 gives
        // 75 ms per step. Going from 0 to 59 would give 5 ms, so 30 ms is used.
        val stepAnimDuration =
            (300.milliseconds / (abs(value - resetValue).coerceAtLeast(1)))
                .inWholeMilliseconds.coerceAtLeast(30)

        // Prefer the picker's private animated step; fall back to setting the value directly
        val incrementPosition = {}.let {
            var incrementPositionVar = it
            val result = runCatching {
                val method = getChangeValueByOnePrivateMethod()
                method.isAccessible = true
                method
            }

            if (result.isSuccess) {
                val method = result.getOrThrow()
                incrementPositionVar = {
                    method.invoke(this, true)
                }
            }

            if (result.exceptionOrNull() != null) {
                incrementPositionVar = {
                    value += 1
                }
            }

            incrementPositionVar
        }

        // Ensures the picker really ends on the target after the animated steps
        val fixWrongValueBug = {
            if (value != resetValue) {
                value = resetValue
            }
        }

        // Counts steps locally rather than reading the wheel back, so exactly resetValue minus the
        // starting value steps are taken.
        var currentValue = this.value

        return lifecycleScope.launch r@{
            delay(100.milliseconds)
            // Steps only upward. If the wheel starts at or above the target, the loop is skipped
            // and fixWrongValueBug sets the value directly.
            while(currentValue < resetValue) {
                incrementPosition()
                currentValue++
                delay(stepAnimDuration)
            }
            delay(100.milliseconds)
            // Runs before onResetFinish, so the live data is updated only once the wheel shows the
            // target.
            fixWrongValueBug()

            onResetFinish?.invoke()
        }
    }

    /**
     * getDeclaredMethod searches only the runtime class itself. On a subclass it throws, which
     * sends resetTo to its fallback.
     */
    fun NumberPicker.getChangeValueByOnePrivateMethod(): Method =
        javaClass.getDeclaredMethod("changeValueByOne", Boolean::class.javaPrimitiveType)

    private fun setupDialog() {
        dialog?.apply {
            // Keeps the screen on while the dialog is shown.
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        isCancelable = true
    }

}
