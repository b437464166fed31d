/*
 * Resumes a suspended coroutine with true when the watched animation reports its end; the start,
 * cancel and repeat callbacks do nothing here.
 */
package eu.velromex.client.widget

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Anim endListener
 * Called on anim end
 */
class AnimEndListener(private val continuation: CancellableContinuation<Boolean>) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) {
        continuation.resume(true)
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit

}
