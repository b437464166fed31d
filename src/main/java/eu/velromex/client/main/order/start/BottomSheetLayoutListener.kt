/*
 * Positions the fragment's middle layout after the bottom sheet finishes a layout pass, hiding it
 * for Transfer and showing it for Taxi. It waits for layout so the measured height can set the
 * offsets.
 */
package eu.velromex.client.main.order.start

import android.view.View
import eu.velromex.client.widget.BottomSheetTab

class BottomSheetLayoutListener(
    private val fragment: OrderStartFragment,
    private val oldTab: BottomSheetTab,
    private val newTab: BottomSheetTab,
    private val animTime: Long
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removes itself first so it reacts to a single layout pass only.
        view.removeOnLayoutChangeListener(this)

        val middleLayoutHeight = fragment.binding.middleLayout.height

        // When the tab stays the same, the layout snaps without animation, and Transfer places it
        // one full height below the Taxi offset.
        if (oldTab == newTab && newTab == BottomSheetTab.Taxi) {
            fragment.binding.middleLayout.alpha = 1f
            fragment.binding.middleLayout.translationY = fragment.initialButtonsTranslation
        } else if (oldTab == newTab && newTab == BottomSheetTab.Transfer) {
            fragment.binding.middleLayout.alpha = 0f
            fragment.binding.middleLayout.translationY =
                middleLayoutHeight + fragment.initialButtonsTranslation
        } else if (oldTab == BottomSheetTab.Taxi && newTab == BottomSheetTab.Transfer) {
            // Tab switches slide the layout by one height relative to where it is, so the two
            // directions cancel out; only the hiding animation passes updates to the fragment.
            fragment.binding.middleLayout.animate().alpha(0f)
                .translationYBy(middleLayoutHeight.toFloat())
                .setDuration(animTime + 100)
                .setUpdateListener(BottomSheetAnimatorUpdateListener(fragment))
                .start()
        } else if (oldTab == BottomSheetTab.Transfer && newTab == BottomSheetTab.Taxi) {
            fragment.binding.middleLayout.animate().alpha(1f)
                .translationYBy((-1 * middleLayoutHeight).toFloat())
                .setDuration(animTime + 100)
                .start()
        }
    }
}
