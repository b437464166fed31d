/*
 * Shows a screen for retrying payment of a debt passed in as a navigation argument, with a list of
 * payment methods drawn from the view model. onCreateView hands the activity-scoped MainViewModel
 * and the debt to the view model before binding. onViewCreated then wires event handling and the
 * list, and last loads the methods. The view model reports clicks and payment outcomes as (state,
 * payload) pairs on eventsSubject, and the fragment turns each into a dialog or a move to the
 * add-card screen. A true PAYMENT_SUCCESS value in this entry's saved state closes the screen.
 */
package eu.velromex.client.main.menu.payment.retry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentRetryPaymentBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.utils.OnBackPressed
import kotlin.Pair

class RetryPaymentFragment : BaseFragment(), OnBackPressed {

    private val viewModel by viewModels<RetryPaymentViewModel>()

    private val args: RetryPaymentFragmentArgs by navArgs()

    private lateinit var binding: FragmentRetryPaymentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both values are assigned before the binding gets the view model, so they are set before
        // getPaymentMethods runs in onViewCreated.
        viewModel.mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        viewModel.debt = args.debt

        binding = FragmentRetryPaymentBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenForWaitingDialog(viewModel)

        // Leave this screen once a successful payment result is delivered back
        findNavControllerSafely()?.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(PAYMENT_SUCCESS)
            ?.observe(viewLifecycleOwner, Observer<Boolean> { result ->
                if (result) {
                    findNavControllerSafely()?.popBackStack()
                }
            })

        // The payload in second depends on the state: a Card for CLICK_DELETE_CARD, a Pair of two
        // numbers for PAYMENT_RETRY_FAILED_3DS, and it goes unread for the other states. The
        // subscription is added to compositeDisposable.
        viewModel.eventsSubject.subscribe(
            { payloadPair ->
                when (payloadPair.first!!) {
                    PaymentMethodState.CLICK_ADD_CARD -> {
                        findNavControllerSafely()?.navigate(RetryPaymentFragmentDirections.toAddCardFragment(getString(R.string.register_card)))
                    }
                    PaymentMethodState.CLICK_DELETE_CARD -> {
                        val message = requireContext().getString(R.string.delete_card_confirmation)
                        // The card is deleted only if the user confirms with OK.
                        DialogUtil.showOkCancelDialog(
                            onOk = {
                                viewModel.deleteCard(payloadPair.second as Card)
                            },
                            message = message,
                            fragmentManager = parentFragmentManager
                        )
                    }
                    PaymentMethodState.PLEASE_SELECT_CARD -> {
                        val message = context?.getString(R.string.please_select_card)
                        DialogUtil.showInfoDialog(message = message, fragmentManager = parentFragmentManager)
                    }
                    PaymentMethodState.PAYMENT_RETRY_SUCCESS -> {
                        val message = context?.getString(R.string.retry_payment_success)
                        // Leaving the screen waits until the user takes the dialog's primary
                        // action.
                        DialogUtil.showInfoDialog(
                            message = message,
                            primaryAction = {
                                findNavControllerSafely()?.navigateUp()
                            },
                            fragmentManager = parentFragmentManager
                        )
                    }
                    PaymentMethodState.PAYMENT_RETRY_FAILED_GENERIC -> {
                        val message = context?.getString(R.string.retry_payment_fail)
                        DialogUtil.showInfoDialog(
                            message = message,
                            fragmentManager = parentFragmentManager
                        )
                    }
                    PaymentMethodState.PAYMENT_RETRY_FAILED_3DS -> {
                        (payloadPair.second as? Pair<*, *> ?: return@subscribe).also {
                            findNavControllerSafely()?.navigate(RetryPaymentFragmentDirections.toAddCardFragment(getString(R.string.retry_payment), (it.first as Number).toLong(), (it.second as Number).toLong()))
                        }
                    }
                }
            },
            {
                // An error ends the stream and is only printed, so no later events reach this
                // screen.
                it.printStackTrace()
            }
        ).also { compositeDisposable.add(it) }


        binding.paymentMethodsList.also {
            it.adapter = viewModel.paymentMethodAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        // Called after the adapter and layout manager are set, so loaded methods land in a list
        // that is already attached.
        viewModel.getPaymentMethods()
    }

    companion object {
        /**
         * Key read from the current back stack entry's saved state, where a true value pops this
         * screen.
         */
        const val PAYMENT_SUCCESS = "payment_success"
    }

    /**
     * Returns true for every back press and does nothing else.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
