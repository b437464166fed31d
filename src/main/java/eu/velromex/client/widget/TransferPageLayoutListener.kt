package eu.velromex.client.widget

import android.view.View

/**
 * When layout, scroll scroll view to 0 coordinate in y position.
 */
class TransferPageLayoutListener(private val sheet: RequestBottomSheet) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, leftWas: Int,
                                topWas: Int, rightWas: Int, bottomWas: Int) {
        // Removed first, so the scroll reset runs on the first layout only, not on every later
        // layout.
        view.removeOnLayoutChangeListener(this)
        sheet.binding.scrollView.scrollTo(0, 0)
    }

}
