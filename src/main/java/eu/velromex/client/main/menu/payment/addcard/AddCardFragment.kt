/*
 * Drives the add-card screen. The save click validates input and hands it to AddCardViewModel,
 * whose Boolean result the fragment turns into either a pop of the back stack or an error dialog.
 * Whether the screen adds a card or retries a payment is fixed by the navigation arguments for the
 * fragment's whole life.
 */
package eu.velromex.client.main.menu.payment.addcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentAddCardBinding
import eu.velromex.client.main.menu.payment.retry.RetryPaymentFragment
import eu.velromex.client.widget.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Adds a card, or, with a payment id, confirms the card of a failed payment and retries it. The
 * caller reloads its payment methods when it is shown again; the retry screen is told of a paid
 * debt through its back-stack entry.
 */
class AddCardFragment : BaseFragment() {

    private lateinit var binding: FragmentAddCardBinding
    private val args: AddCardFragmentArgs by navArgs()
    private val viewModel: AddCardViewModel by viewModels()

    /**
     * Derived from arguments that never change, so the mode is stable: paymentId 0 means add mode,
     * and any other value, such as 42, means retry mode.
     */
    private val isRetry get() = args.paymentId != 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomTitle(args.title)

        // Retry mode only resends args.cardId, so the number and holder fields are hidden, and
        // onSaveClick returns before reading them.
        if (isRetry) {
            binding.cardNumberEt.visibility = View.GONE
            binding.cardHolderEt.visibility = View.GONE
        }
        binding.saveBtn.setOnClickListener { onSaveClick() }

        listenForWaitingDialog(viewModel)
        // resultSubject is a PublishSubject, which replays nothing, so only results emitted after
        // this subscription arrive. Results are moved to the main thread because the handler
        // touches views and navigation.
        compositeDisposable.add(viewModel.resultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { success ->
                if (success) {
                    // The flag is written to the previous entry before popping: after
                    // popBackStack, previousBackStackEntry would point at a different entry, so
                    // the order matters.
                    if (isRetry) {
                        findNavControllerSafely()?.previousBackStackEntry?.savedStateHandle
                            ?.set(RetryPaymentFragment.PAYMENT_SUCCESS, true)
                    }
                    findNavControllerSafely()?.popBackStack()
                } else {
                    // On failure the screen stays open so the user can try again, with a message
                    // that depends on the mode.
                    DialogUtil.showInfoDialog(
                        message = getString(if (isRetry) R.string.retry_payment_fail else R.string.communication_error),
                        fragmentManager = parentFragmentManager
                    )
                }
            })
    }

    private fun onSaveClick() {
        // The retry path skips all input validation and passes the cardId argument as is,
        // including its default of 0.
        if (isRetry) {
            viewModel.retryPayment(args.paymentId, args.cardId)
            return
        }
        // Keeps only digits, so "1234 5678-90" becomes "1234567890". Only emptiness is checked
        // next, with no length or checksum test.
        val number = binding.cardNumberEt.text.toString().filter { it.isDigit() }
        if (number.isEmpty()) {
            binding.errorTv.setText(R.string.err_card_number)
            binding.errorTv.visibility = View.VISIBLE
            return
        }
        // INVISIBLE rather than GONE keeps the error line's space in the layout, so the form does
        // not shift.
        binding.errorTv.visibility = View.INVISIBLE
        viewModel.saveCard(number, binding.cardHolderEt.text.toString().trim())
    }
}
