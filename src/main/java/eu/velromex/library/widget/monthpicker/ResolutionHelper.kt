package eu.velromex.library.widget.monthpicker

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

object ResolutionHelper {

    /** [dp] density-independent pixels in pixels of this screen, rounded. */
    fun transformDpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()
}
