package eu.velromex.client.main.order.start

import android.animation.ValueAnimator

/**
 * Fades the map pin together with the middle layout while the sheet switches to the Transfer tab,
 * where no address is picked on the map.
 */
class BottomSheetAnimatorUpdateListener(
    private val fragment: OrderStartFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.binding.pinIv.alpha = fragment.binding.middleLayout.alpha
    }
}
