package eu.velromex.library.widget.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.library.R
import eu.velromex.library.utils.UiUtils
import timber.log.Timber

abstract class BaseFullScreenDialogFragment(
    val backEnabled: Boolean = false
) : BaseDialogFragment(backEnabled) {

    /**
     * Key under which an empty fragment result is set when the dialog is dismissed
     * through [onDismissClick].
     */
    var requestKey: String = ""

    /**
     * Uses FullScreenDialog for every subclass, whatever setStyle would give.
     */
    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        // Light bars give dark system icons over the dialog's content.
        setStatusBarAndNavigationColor(lightStatusBars = true, lightNavigationBars = true)
        view?.applyInsetter {
            // The decor no longer fits system windows, so the view is padded for the status bar,
            // navigation bar and keyboard.
            type(ime = true, navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    /**
     * Sets an empty result for [requestKey] and dismisses the dialog, hiding the keyboard
     * first when a view is given. Exceptions are logged.
     */
    fun onDismissClick(view: View? = null) {

        // Only ensure to throw no exception
        try {
            // The result is set before dismissing, so listeners get the empty bundle even if
            // dismissing fails.
            setFragmentResult(requestKey, bundleOf())
            if (view != null) this.hideKeyboardAndDismiss(view)
            else dismiss()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun hideKeyboardAndDismiss(view: View) {
        // When hideKeyboard returns false, dismiss runs at once. Otherwise the callback dismisses
        // 200 ms later on the main looper.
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
