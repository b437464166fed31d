package eu.velromex.library.utils

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.cardview.widget.CardView

object AnimationUtils {

    /**
     * Scales the card up to [scale] while its background goes from [fromColor] to [toColor];
     * with [reverse] each pass goes back again. The whole runs [repeatCount] + 1 times.
     */
    fun makeCardScaleUpAnimation(
        card: CardView,
        scale: Float,
        reverse: Boolean,
        fromColor: Int,
        toColor: Int,
        duration: Long,
        repeatCount: Int
    ) {
        val mode = if (reverse) ValueAnimator.REVERSE else ValueAnimator.RESTART
        val animators = listOf(
            ObjectAnimator.ofFloat(card, "scaleX", 1f, scale),
            ObjectAnimator.ofFloat(card, "scaleY", 1f, scale),
            ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
                addUpdateListener { card.setCardBackgroundColor(it.animatedValue as Int) }
            }
        ).onEach {
            it.repeatMode = mode
            it.repeatCount = repeatCount
        }
        AnimatorSet().apply {
            this.duration = duration
            playTogether(animators)
            start()
        }
    }
}
