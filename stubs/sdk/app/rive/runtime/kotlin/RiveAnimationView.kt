// Stand-in for Rive's RiveAnimationView (rive-android is not served and runs on a native
// renderer): a plain View that keeps the animation resource it was given and draws nothing.
package app.rive.runtime.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.rive.runtime.kotlin.core.Alignment

class RiveAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var riveResource = 0
        private set
    var alignment = Alignment.CENTER
        private set

    fun setRiveResource(resId: Int, alignment: Alignment = Alignment.CENTER) {
        riveResource = resId
        this.alignment = alignment
        invalidate()
    }
}
