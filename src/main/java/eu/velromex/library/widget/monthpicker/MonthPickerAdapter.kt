/*
 * Supplies a ViewPager with seven month pages, from six months ago up to the current month, each
 * labelled with an uppercase month name and year. The list is built once at construction from
 * Calendar arithmetic. Each MonthElement also carries that month's start and end as epoch seconds
 * from getMonthInterval. instantiateItem inflates one page view per position, and isViewFromObject
 * and destroyItem then match and remove that same view. Callers read a chosen month's data through
 * getItem.
 */
package eu.velromex.library.widget.monthpicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import eu.velromex.library.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

internal class MonthPickerAdapter() : PagerAdapter() {

    private var dataSet = ArrayList<MonthElement>()
    /**
     * Month names come out in Romanian only when the default locale is exactly ro-RO; every other
     * locale falls back to US English.
     */
    private val locale = if(Locale.getDefault() == Locale("ro", "RO")) Locale.getDefault() else Locale.US

    init {
        dataSet.clear()
        dataSet.addAll(getItemsList())
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.month_picker_item, container, false)
        populate(view, dataSet[position])

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun getItem(position: Int): MonthElement {
        return dataSet[position]
    }

    private fun populate(view: View, item: MonthElement) {
        view.findViewById<TextView>(R.id.monthTv).text = item.name
    }

    private fun getItemsList(): List<MonthElement> {
        val elementsList = ArrayList<MonthElement>()
        (6 downTo 0).forEach { i ->
            val myCal = Calendar.getInstance()
            // Subtracting i months, with i running from 6 down to 0, puts the oldest month first
            // and the current month at index 6.
            myCal.add(Calendar.MONTH, i*-1)
            val monthInterval = getMonthInterval(myCal)
            elementsList.add(MonthElement(getMonthString(myCal), monthInterval.first, monthInterval.second))
        }

        return elementsList
    }

    fun getMonthString(calendar: Calendar): String {
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)

        // The first letter and the remainder are both uppercased, so the whole name is uppercase:
        // month 0 in the US locale gives JANUARY, then a space and the year.
        return "${DateFormatSymbols(locale).months[month].substring(0, 1).uppercase(Locale.ROOT)}${DateFormatSymbols(locale).months[month].substring(1).uppercase(Locale.ROOT)} $year"
    }

    // Start and end of the given calendar's month, in epoch seconds
    fun getMonthInterval(calendar: Calendar): Pair<Long, Long> {
        val startCal = Calendar.getInstance()
        startCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        startCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        // Copying the whole date ties both calendars to the given month before that month's actual
        // bounds are read.
        startCal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))

        val endCal = Calendar.getInstance()
        endCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        endCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        endCal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))

        startCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMinimum(Calendar.DAY_OF_MONTH))
        startCal.set(Calendar.HOUR_OF_DAY, startCal.getActualMinimum(Calendar.HOUR_OF_DAY))
        startCal.set(Calendar.MINUTE, startCal.getActualMinimum(Calendar.MINUTE))
        startCal.set(Calendar.SECOND, startCal.getActualMinimum(Calendar.SECOND))

        // getActualMaximum follows the month's length, so a 30-day month ends on day 30 at
        // 23:59:59.
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH))
        endCal.set(Calendar.HOUR_OF_DAY, endCal.getActualMaximum(Calendar.HOUR_OF_DAY))
        endCal.set(Calendar.MINUTE, endCal.getActualMaximum(Calendar.MINUTE))
        endCal.set(Calendar.SECOND, endCal.getActualMaximum(Calendar.SECOND))

        // Dividing the millisecond times by 1000 yields whole epoch seconds.
        return Pair(startCal.timeInMillis / 1000, endCal.timeInMillis / 1000)
    }
}
