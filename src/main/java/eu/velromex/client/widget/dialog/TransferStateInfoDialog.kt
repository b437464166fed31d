/*
 * Shows a dialog that cannot be cancelled and reports a transfer creation as loading, succeeded or
 * failed. Its two buttons run callbacks supplied by the caller. Callers drive it through
 * showLoading, showSuccess and showError. Each call drops the pending update and applies the new
 * state only once the fragment is resumed, so an update made before the view is inflated waits
 * instead of touching the uninitialised binding. setState records currentState, which the right
 * button reads on each click to choose between opening the transfer and retrying. The left
 * button's handler ignores the state and only invokes the dismiss action.
 */
package eu.velromex.client.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import eu.velromex.client.R
import eu.velromex.client.databinding.DialogTransferSuccessInfoBinding
import eu.velromex.library.network.exceptions.TransferConflictException
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.widget.dialog.BaseMessageDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every callback is optional; a null one leaves its button with no effect when clicked.
 */
class TransferStateInfoDialog(
    private val goToTransferAction: (() -> Unit)? = null,
    private val retryAction: (() -> Unit)? = null,
    private val dismissAction: (() -> Unit)? = null
) : BaseMessageDialogFragment() {

    /**
     * Starts as LOADING, so a right-button click before any state is applied does nothing.
     */
    private var currentState: State = State.LOADING

    private lateinit var binding: DialogTransferSuccessInfoBinding

    /**
     * This is the coroutine from the latest setStateWhenResumed call. It is kept so that the next
     * call can cancel it before queuing its own state.
     */
    private var lastStateUpdateJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTransferSuccessInfoBinding.inflate(inflater, container, false)
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_white_rounded)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        setupDialog()
    }

    private fun setClickListeners() {
        binding.leftBtn.setOnClickListener {
            ClickHelper.executeClickHandler("leftBtnClick") {
                dismissAction?.invoke()
            }
        }
        binding.rightBtn.setOnClickListener {
            ClickHelper.executeClickHandler("rightBtnClick") {
                // LOADING is a no-op here, and setState also hides both buttons in that state.
                when (currentState) {
                    State.LOADING -> {}
                    State.SUCCESS -> goToTransferAction?.invoke()
                    State.ERROR -> retryAction?.invoke()
                }
            }
        }
    }

    fun showLoading() {
        setStateWhenResumed(State.LOADING)
    }

    fun showSuccess() {
        setStateWhenResumed(State.SUCCESS)
    }

    fun showError(error: Throwable? = null) {
        setStateWhenResumed(State.ERROR, error)
    }

    // Applies the state once the dialog is resumed, replacing any pending update.
    private fun setStateWhenResumed(
        state: State,
        error: Throwable? = null
    ) {
        // Without this cancel, a stale job would keep reapplying its state. For example, if
        // showLoading() and then showError(e) arrive while paused, only ERROR is shown on resume.
        lastStateUpdateJob?.cancel()
        lastStateUpdateJob = lifecycleScope.launch {
            // The block runs again each time the lifecycle re-enters RESUMED, so the state is
            // reapplied after every pause/resume. It stops when lifecycleScope is cancelled on
            // destroy.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                setState(state, error)
            }
        }
    }

    /**
     * This applies the state immediately and does not wait for the lifecycle. It needs the binding
     * from onCreateView and does not cancel a pending job, which may later overwrite it.
     */
    fun setState(state: State, error: Throwable? = null) = with(binding) {
        currentState = state
        when (state) {
            State.LOADING -> {
                progressBar.visibility = View.VISIBLE
                successLottie.visibility = View.GONE
                failLottie.visibility = View.GONE
                // No buttons are shown while loading. Because the dialog is not cancellable, the
                // user stays here until another state arrives.
                leftBtn.visibility = View.GONE
                rightBtn.visibility = View.GONE

                msgTv.text = getString(R.string.transfer_creation_waiting)
            }

            State.SUCCESS -> {
                progressBar.visibility = View.GONE
                successLottie.visibility = View.VISIBLE
                failLottie.visibility = View.GONE

                leftBtn.visibility = View.VISIBLE
                rightBtn.visibility = View.VISIBLE

                leftBtn.text = getString(R.string.ok)
                rightBtn.text = getString(R.string.transfer_creation_go_to_transfer)

                msgTv.text = getString(R.string.transfer_creation_success)
            }

            State.ERROR -> {
                progressBar.visibility = View.GONE
                successLottie.visibility = View.GONE
                failLottie.visibility = View.VISIBLE

                // A conflict offers only OK, which dismisses, and hides retry. Any other error
                // shows Cancel and Retry. Both left-button labels invoke the same dismissAction.
                if (error is TransferConflictException) {
                    msgTv.text = getString(R.string.transfer_creation_error_conflict)

                    leftBtn.visibility = View.VISIBLE
                    rightBtn.visibility = View.GONE
                    leftBtn.text = getString(R.string.ok)
                } else {
                    msgTv.text = getString(R.string.transfer_creation_error)

                    leftBtn.visibility = View.VISIBLE
                    rightBtn.visibility = View.VISIBLE
                    leftBtn.text = getString(R.string.cancel)
                    rightBtn.text = getString(R.string.retry_btn_msg)
                }
            }
        }
    }

    /**
     * Called after the view exists, when the fragment's dialog has been created.
     */
    private fun setupDialog() {
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // This sets the fragment-level flag as well as the dialog's, so back presses and taps
        // outside the dialog are ignored; FLAG_KEEP_SCREEN_ON keeps the screen awake while
        // waiting.
        isCancelable = false
    }

    enum class State {
        LOADING, SUCCESS, ERROR
    }
}
