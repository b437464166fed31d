package eu.velromex.library.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates and times in the device's time zone. Parameters named ts are epoch seconds, millis are
 * epoch milliseconds.
 */
object TimeUtils {

    private fun format(pattern: String, millis: Long, utc: Boolean = false): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply {
            if (utc) timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))

    /** A name part for files: "2024-03-05_14-07-09". */
    fun getInternalDateTime(millis: Long) = format("yyyy-MM-dd_HH-mm-ss", millis)

    /** "2024-03-05 14:07:09.123", the time of a log line. */
    fun getFullDateTime(millis: Long) = format("yyyy-MM-dd HH:mm:ss.SSS", millis)

    /** "05.03.2024" */
    fun getFormattedDate(millis: Long) = format("dd.MM.yyyy", millis)

    /** "05.03.2024 14:07", or "05.03 14:07" without the year. */
    fun getFormattedDateTime(millis: Long, withYear: Boolean) =
        format(if (withYear) "dd.MM.yyyy HH:mm" else "dd.MM HH:mm", millis)

    /** "14:07"; with utc the hour is read in UTC instead of the device's zone. */
    fun getFormattedHourAndMinute(millis: Long, utc: Boolean) = format("HH:mm", millis, utc)

    /** "05.03.2024, 14:07" */
    fun getFormattedTime(ts: Int) = format("dd.MM.yyyy, HH:mm", ts * 1000L)

    /** "14:07" */
    fun getShortFormattedTime(ts: Int) = format("HH:mm", ts * 1000L)

    /** "14:07" for a time today, else "05.03.2024 14:07". */
    fun getTransferFormattedTime(ts: Int) =
        if (isTsToday(ts)) getShortFormattedTime(ts) else format("dd.MM.yyyy HH:mm", ts * 1000L)

    /** Whole minutes, rounded up, so that 61 s reads as 2 min. */
    fun secondsToMinutes(seconds: Int): Int = (seconds + 59) / 60

    /**
     * The same calendar date at local midnight, for a UTC-midnight date from a date picker.
     */
    fun convertUTCMillisToLocalMillis(millis: Long): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }
        return Calendar.getInstance().apply {
            clear()
            set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis
    }

    /** The day of [dateTs] at the (hour, minute) given, in epoch seconds. */
    fun composeDateHourAndMinute(dateTs: Int, hourAndMinute: Pair<Int, Int>): Int =
        (Calendar.getInstance().apply {
            timeInMillis = dateTs * 1000L
            resetCurrentDayToStart(this)
            set(Calendar.HOUR_OF_DAY, hourAndMinute.first)
            set(Calendar.MINUTE, hourAndMinute.second)
        }.timeInMillis / 1000).toInt()

    fun resetCurrentDayToStart(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    fun isTsToday(ts: Int): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = ts * 1000L }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * "1 h 05 min", "45 min" or "2 h"; the parts asked for are shown when not zero.
     */
    fun formatTimeShort(minutes: Int, showHours: Boolean, showMinutes: Boolean): String {
        val h = if (showHours) minutes / 60 else 0
        val m = minutes - h * 60
        return when {
            h > 0 && (m == 0 || !showMinutes) -> "$h h"
            h > 0 -> String.format(Locale.getDefault(), "%d h %02d min", h, m)
            else -> "$m min"
        }
    }

    /** [formatTimeShort] for a duration in seconds; without hours it is all in minutes. */
    fun formatTimeShort(seconds: Int, hours: Boolean = true): String =
        formatTimeShort(TimeUnit.SECONDS.toMinutes(seconds.toLong()).toInt(), hours, true)
}
