/*
 * Resumes a suspended coroutine with false when the watched animation reports a cancel; the start,
 * end and repeat callbacks do nothing here.
 */
package eu.velromex.client.widget

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Anim cancelListener
 * Called on anim cancel
 */
class AnimCancelListener(private val continuation: CancellableContinuation<Boolean>) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) = Unit

    override fun onAnimationCancel(animator: Animator) {
        continuation.resume(false)
    }

    override fun onAnimationRepeat(animator: Animator) = Unit
}
