/*
 * Checks how a date from the picker, given as UTC midnight, becomes a local day, how that day
 * combines with a picked hour and minute, and how the formatting helpers render times. The default
 * time zone and locale are changed to fixed values and restored in finally. The expected strings
 * depend on both settings, and other tests run in the same JVM.
 */
package eu.velromex.library.utils

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeUtilsTest {

    @Test
    fun aPickedDayAndTimeMakeTheTransferStart() {
        val zone = TimeZone.getDefault()
        val locale = Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Bucharest"))
        Locale.setDefault(Locale.US)
        try {
            checkTransferStart()
        } finally {
            TimeZone.setDefault(zone)
            Locale.setDefault(locale)
        }
    }

    private fun checkTransferStart() {
        // The date picker gives 2024-03-05 00:00 UTC for the 5th of March.
        val utcMidnight = 1709596800000L
        // The conversion shifts the instant so the local calendar still shows midnight on the same
        // day. Without it, raw UTC midnight would read as 02:00 in a zone two hours ahead of UTC.
        val localMidnight = TimeUtils.convertUTCMillisToLocalMillis(utcMidnight)
        val day = Calendar.getInstance().apply { timeInMillis = localMidnight }
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH))
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY))

        // composeDateHourAndMinute takes the day in seconds, hence the division by 1000, and takes
        // the hour and minute as a pair.
        val start = TimeUtils.composeDateHourAndMinute((localMidnight / 1000).toInt(), 14 to 30)
        assertEquals("05.03.2024, 14:30", TimeUtils.getFormattedTime(start))
        // 75 minutes splits into 1 hour and 15 minutes when both parts are shown.
        assertEquals("1 h 15 min", TimeUtils.formatTimeShort(minutes = 75, showHours = true, showMinutes = true))
        // With hours off, all 7200 seconds are shown as minutes: 7200 / 60 = 120.
        assertEquals("120 min", TimeUtils.formatTimeShort(7200, hours = false))
    }
}
