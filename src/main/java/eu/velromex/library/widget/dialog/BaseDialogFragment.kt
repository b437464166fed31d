package eu.velromex.library.widget.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import dev.chrisbanes.insetter.Insetter
import io.reactivex.disposables.CompositeDisposable

/**
 * Base dialog with full screen support, a shared [CompositeDisposable] and actions
 * that run once the dialog is shown or dismissed.
 *
 * @param backEnabled whether the back key is handled normally; when false, a key listener
 * set via [android.app.Dialog.setOnKeyListener] consumes it.
 */
open class BaseDialogFragment(
    private val backEnabled: Boolean = false
) : DialogFragment() {

    /**
     * Set by dismiss(doOnDismiss) and run once in onDetach, then cleared.
     */
    private var pendingOnDismissAction: (() -> Unit)? = null
    private var pendingOnShowAction: (() -> Unit)? = null
    val compositeDisposable = CompositeDisposable()

    /**
     * Applies an insetter without a listener to the dialog window's decor view.
     */
    open fun onApplyFullScreen() {
        dialog?.window?.let {
            Insetter.builder()
                .setOnApplyInsetsListener(null)
                .applyToView(it.decorView)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!backEnabled)
            // Returns true only for the back key, consuming both its down and up events so back
            // never dismisses; other keys return false and are handled normally.
            dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        dialog?.window?.let {
            // Lets the window draw behind the system bars; onApplyFullScreen then handles the
            // insets. This runs again on every resume.
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
        onApplyFullScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once after the view exists, then clears, so a recreated view does not repeat it.
        pendingOnShowAction?.invoke()
        pendingOnShowAction = null
    }

    override fun onDestroyView() {
        // clear() keeps the container usable if the view is recreated. onDestroy clears it
        // too, so a reshown instance can add to it again.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after the fragment has fully detached, then clears so it fires only once.
        pendingOnDismissAction?.invoke()
        pendingOnDismissAction = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Sends the two-argument show through the transaction below, so custom animations and the
        // state-loss commit apply here too.
        show(manager, tag, null)
    }

    fun show(manager: FragmentManager, tag: String?, animations: Pair<Int, Int>? = null) {
        manager.beginTransaction().apply {
            animations?.let { setCustomAnimations(it.first, it.second) }
            // Remove and add share one transaction, so showing an already added instance re-adds
            // it instead of adding it twice.
            remove(this@BaseDialogFragment)
            add(this@BaseDialogFragment, tag)
        }.commitAllowingStateLoss()
    }

    fun setStatusBarAndNavigationColor(lightStatusBars: Boolean, lightNavigationBars: Boolean) {
        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = lightStatusBars
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightNavigationBars = lightNavigationBars
        }
    }

    override fun dismiss() {
        // Does nothing when not added. An action stored by dismiss(doOnDismiss) then waits for a
        // later detach.
        if (!isAdded) return
        childFragmentManager.beginTransaction().also { transaction ->
            super.dismissAllowingStateLoss()
            transaction.commitAllowingStateLoss()
        }

    }

    fun dismiss(doOnDismiss: () -> Unit) {
        pendingOnDismissAction = doOnDismiss
        dismiss()
    }

    /**
     * @return boolean flag indicating whether dialog was shown or not
     */
    open fun dismissIfShown(): Boolean {
        // Returns true only when a dismiss was started.
        if (isAdded) {
            dismiss()
            return true
        }
        return false
    }

    fun dismissIfShown(doOnDismiss: () -> Unit) {
        if (isAdded) {
            dismiss(doOnDismiss)
        }
    }

    fun showIfNotShown(fragmentManager: FragmentManager, tag: String?) {
        if (!isAdded)
            show(fragmentManager, tag)
    }

    fun showIfNotShown(fragmentTransaction: FragmentTransaction, tag: String?) {
        if (!isAdded)
            // DialogFragment's show commits the given transaction itself and bypasses the
            // remove-and-add path above.
            show(fragmentTransaction, tag)
    }

    fun showIfNotShownAndApply(fragmentManager: FragmentManager, tag: String?, doOnShow: () -> Unit) {
        // If already added, the action runs at once. Otherwise it is deferred to onViewCreated.
        if (isAdded) doOnShow.invoke()
        else {
            pendingOnShowAction = doOnShow
            show(fragmentManager, tag)
        }
    }
}
