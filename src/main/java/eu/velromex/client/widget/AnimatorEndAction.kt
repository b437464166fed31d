package eu.velromex.client.widget

import android.view.View
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * End action of a fade: a view faded out is hidden, then the waiting coroutine resumes with true.
 */
class AnimatorEndAction(
    private val view: View,
    private val toVisible: Boolean,
    private val continuation: CancellableContinuation<Boolean>
) : Runnable {
    override fun run() {
        if (!toVisible) view.visibility = View.GONE
        if (continuation.isActive) continuation.resume(true)
    }
}
