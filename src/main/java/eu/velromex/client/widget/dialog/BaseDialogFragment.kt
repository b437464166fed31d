/*
 * Base dialog that draws edge to edge, holds Rx subscriptions and can show a wait dialog driven by
 * a view model's waitingVisible flag. Each resume swallows the back key unless backEnabled is set,
 * turns off decor fitting and calls the overridable onApplyFullScreen hook. View teardown clears
 * subscriptions, removes the wait observer and dismisses the wait dialog.
 */
package eu.velromex.client.widget.dialog

import android.view.KeyEvent
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import dev.chrisbanes.insetter.Insetter
import eu.velromex.client.BaseViewModel
import eu.velromex.client.R
import io.reactivex.disposables.CompositeDisposable

open class BaseDialogFragment(private val backEnabled: Boolean = false) : DialogFragment() {

    /**
     * Cleared when the view is destroyed so it can be reused if the view is recreated, and
     * disposed only in onDestroy.
     */
    val compositeDisposable = CompositeDisposable()
    private var viewModel: BaseViewModel? = null
    private var waitDialogFragment: WaitDialogFragment? = null

    open fun onApplyFullScreen() {
        dialog?.window?.apply {
            Insetter.builder()
                .setOnApplyInsetsListener(null)
                .applyToView(decorView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
        stopListenForWaitingDialog()
        waitDialogFragment?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Replaces any already added instance of this fragment and commits allowing state loss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        // Removing before adding in one transaction lets show be called on an already added
        // instance without an already-added error; the state-loss commit avoids a crash after
        // state is saved.
        ft.remove(this)
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        if (!backEnabled) {
            // Returning true for the back key consumes it, so back cannot cancel the dialog; other
            // keys pass through.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }

        //Needed for edge to edge
        dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        onApplyFullScreen()
    }

    /**
     * Nastavení barev navigation a statusbaru
     * @param   lightStatusBars true            bílé pozadí - tmavá ikonky
     *                          false           tmavé pozadí - světlé ikonky
     * @param   lightNavigationBars true        bílé pozadí - tmavá ikonky
     *                          false           tmavé pozadí - světlé ikonky
     */
    fun setStatusBarAndNavigationColor(
        lightStatusBars: Boolean,
        lightNavigationBars: Boolean
    ) {
        dialog?.window?.apply {
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars =
                lightStatusBars
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightNavigationBars =
                lightNavigationBars
        }
    }

    fun listenForWaitingDialog(baseViewModel: BaseViewModel, message: String? = null) {
        this.viewModel = baseViewModel
        // Bound to viewLifecycleOwner, so this must be called once the view exists; the observer
        // is removed in onDestroyView.
        baseViewModel.waitingVisible.observe(viewLifecycleOwner) {
            when (it) {
                true -> showWaitDialog(message)
                false -> hideWaitDialog()
            }
        }
    }

    fun showWaitDialog(message: String? = null) {
        // Only the latest wait dialog is kept, so hideWaitDialog dismisses just the one shown
        // last.
        waitDialogFragment = WaitDialogFragment.show(
            message ?: getString(R.string.please_wait),
            this
        )
    }

    fun hideWaitDialog() {
        waitDialogFragment?.dismiss()
    }

    private fun stopListenForWaitingDialog() {
        viewModel?.waitingVisible?.removeObservers(viewLifecycleOwner)
    }
}
