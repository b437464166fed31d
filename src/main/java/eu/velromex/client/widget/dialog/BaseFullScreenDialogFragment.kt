/*
 * Full-screen dialog base that pads its root view by system insets and uses light status and
 * navigation bars. On close it posts an empty fragment result under requestKey, then dismisses,
 * first waiting for the keyboard to hide when a view is given.
 */
package eu.velromex.client.widget.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.R
import eu.velromex.library.utils.UiUtils
import timber.log.Timber

open class BaseFullScreenDialogFragment(backEnabled: Boolean = true) : BaseDialogFragment(backEnabled) {

    var requestKey = ""

    override
    fun onApplyFullScreen() {
        super.onApplyFullScreen()
        setStatusBarAndNavigationColor(true, true)
        //edge to edge
        view?.applyInsetter {
            type(true, true, true) {
                padding()
            }
        }
    }

    fun onDismissClick(view: View? = null) {
        try {
            // The result goes out before dismissal, so listeners get it even when dismissal is
            // delayed; any exception is only logged.
            setFragmentResult(requestKey, bundleOf())
            view?.let { hideKeyboardAndDismiss(it) } ?: dismiss()

        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun hideKeyboardAndDismiss(focus: View) {
        // When hiding starts, dismissal is posted 200 ms later from the callback; a false return
        // dismisses at once.
        if (!hideKeyboard(focus) {
                //dismiss popup after keyboard hidden
                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 200)
            }) { //so keyboard was already hidden
            dismiss()
        }
    }

    fun hideKeyboard(focus: View, callback: () -> Unit) =
        UiUtils.hideKbd(requireContext(), focus, callback)

    override fun getTheme() = R.style.FullScreenDialog
}
