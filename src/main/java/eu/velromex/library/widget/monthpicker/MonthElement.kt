package eu.velromex.library.widget.monthpicker

/**
 * One page of the month picker: its label and the month's bounds in epoch seconds.
 */
data class MonthElement(val name: String, val startTs: Long, val endTs: Long)
