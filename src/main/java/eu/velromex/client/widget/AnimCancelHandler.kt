package eu.velromex.client.widget

import android.view.ViewPropertyAnimator
import eu.velromex.library.system.logging.Logger

/**
 * Called when the waiting coroutine is cancelled
 * Cancels the running anim
 */
class AnimCancelHandler(private val anim: ViewPropertyAnimator) : (Throwable?) -> Unit {
    /**
     * Stops the animation when the awaiting coroutine is cancelled; the cause is ignored.
     */
    override fun invoke(it: Throwable?) {
        animDebug(Logger, "Cancel anim!!!#@\$#@\$")
        anim.cancel()
    }
}
