/*
 * Suspends the caller while the view's height is animated from startHeight to endHeight, writing
 * each frame's value into its layout params and resuming when the animator ends.
 */
package eu.velromex.client.widget

import android.animation.ValueAnimator
import android.view.View
import androidx.core.animation.doOnEnd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun View.animateViewHeight(startHeight: Int, endHeight: Int, animTime: Long) =
    suspendCancellableCoroutine<Unit> { continuation ->
        val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = animTime
            addUpdateListener {
                layoutParams = layoutParams.apply { height = it.animatedValue as Int }
            }
            // onAnimationEnd also fires after cancel(), including the cancel from
            // invokeOnCancellation, so this resume can reach an already cancelled continuation;
            // runCatching absorbs any exception from it.
            doOnEnd { runCatching { continuation.resume(Unit) } }
        }
        continuation.invokeOnCancellation { animator.cancel() }
        animator.start()
    }
