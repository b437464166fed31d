/*
 * Base fragment that shows a modal wait dialog while a Boolean LiveData is true, and ties Rx
 * subscriptions to the view's lifetime. Both listenForWaitingDialog overloads observe with
 * viewLifecycleOwner, so they should be called while a view exists. onDestroyView clears
 * subscriptions, detaches the stored view-model observer and dismisses the dialog. onDestroy then
 * disposes the subscription container for good.
 */
package eu.velromex.client

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import eu.velromex.client.widget.dialog.WaitDialogFragment

open class BaseFragment : Fragment() {

    private var viewModel: BaseViewModel? = null
    private var waitDialogFragment: WaitDialogFragment? = null
    /**
     * clear() in onDestroyView allows new subscriptions when the view is recreated; dispose() in
     * onDestroy rejects any later additions.
     */
    val compositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        compositeDisposable.clear()
        stopListenForWaitingDialog()
        waitDialogFragment?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    fun setCustomTitle(title: String) {
        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(title)
        }
    }

    fun listenForWaitingDialog(
        baseViewModel: BaseViewModel,
        message: String? = null
    ) {
        // Only this overload stores its source, so only its observer is removed by
        // stopListenForWaitingDialog.
        viewModel = baseViewModel
        baseViewModel.waitingVisible.observe(
            viewLifecycleOwner
        ) { show ->
            when (show) {
                true -> showWaitDialog(message)
                false -> hideWaitDialog()
            }
        }
    }

    fun listenForWaitingDialog(
        waitingLiveData: LiveData<Boolean>,
        message: String? = null
    ) {
        waitingLiveData.observe(viewLifecycleOwner) { show ->
            when (show) {
                true -> showWaitDialog(message)
                false -> hideWaitDialog()
            }
        }

    }

    private fun stopListenForWaitingDialog() {
        viewModel?.waitingVisible?.removeObservers(viewLifecycleOwner)
    }

    fun showWaitDialog(message: String? = null) {
        // A null message falls back to the please_wait string, and the returned dialog replaces
        // any earlier reference.
        waitDialogFragment = WaitDialogFragment.show(message ?: getString(R.string.please_wait), this)
    }

    fun hideWaitDialog() {
        // Nothing happens if no dialog has been shown yet.
        waitDialogFragment?.dismiss()
    }


}
