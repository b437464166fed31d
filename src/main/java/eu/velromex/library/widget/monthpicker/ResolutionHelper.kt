package eu.velromex.library.widget.monthpicker

import android.content.Context
import android.util.TypedValue

object ResolutionHelper {

    fun transformDpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
