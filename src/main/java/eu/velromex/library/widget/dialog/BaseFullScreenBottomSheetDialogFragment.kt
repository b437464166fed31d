/*
 * A bottom sheet dialog that opens straight into the expanded state, skipping the collapsed one,
 * and stretches to its parent's height when fullHeight is set. Subclasses share a
 * CompositeDisposable. It is cleared in onDestroyView and disposed in onDestroy, so it cannot take
 * new work after the fragment is destroyed. Helpers hide the keyboard before dismissing.
 */
package eu.velromex.library.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.velromex.library.R
import eu.velromex.library.utils.UiUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom sheet dialog that opens fully expanded and skips the collapsed state.
 */
abstract class BaseFullScreenBottomSheetDialogFragment(
    /**
     * Whether the bottom sheet is stretched to the full height of its parent.
     */
    val fullHeight: Boolean = false
) : BottomSheetDialogFragment() {

    val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Full scale dialog
        dialog.setOnShowListener {
            val pack = dialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            // BottomSheetBehavior.from throws if the sheet view has no BottomSheetBehavior
            // attached.
            BottomSheetBehavior.from(pack).also { behavior ->
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            if (fullHeight) {
                // The layout params are reassigned so that the new MATCH_PARENT height is applied
                // to the sheet.
                val layoutParams  = pack.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                pack.layoutParams = layoutParams
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, anything later added to the container is disposed immediately.
        compositeDisposable.dispose()
    }

    fun hideKeyboardAndDismiss(view: View) {
        // When hideKbd returns false the dialog is dismissed at once. Otherwise the callback
        // dismisses it 200 ms later on the main looper.
        if (!hideKeyboard(view) {
                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 200)
            })
            dismiss()
    }

    fun hideKeyboard(view: View, callback: () -> Unit): Boolean {
        return UiUtils.hideKbd(requireContext(), view, callback)
    }
}
