/*
 * Lets the user pick a saved card and returns it to the screen that opened this one, as a
 * ClientTransferBidPaymentModel under the "extra.cardselector.request" key. It puts a
 * fragment-scoped PaymentMethodViewModel into card-selector mode and reacts to the (state,
 * payload) events it emits. A corporate card is returned at once. Any other card first goes to
 * billing details, and that screen's result comes back through the listener registered in
 * onCreate, which forwards it and pops back. Both paths hand the caller the same result key and
 * model type.
 */
package eu.velromex.client.main.menu.payment.cardselector

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentCardPaymentSelectorBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.payment.OperatingMode
import eu.velromex.client.main.menu.payment.PaymentMethodState
import eu.velromex.client.main.menu.payment.PaymentMethodViewModel
import eu.velromex.client.main.menu.payment.details.BillingDetailsFragment
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidPaymentModel

class CardPaymentSelectorFragment : BaseFragment() {

    /**
     * viewModels() scopes this to the fragment, so the card list survives the view being recreated
     * but ends when the fragment is removed.
     */
    private val viewModel by viewModels<PaymentMethodViewModel>()

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCardPaymentSelectorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Billing details result is passed on to the caller of the card selector
        setFragmentResultListener("extra.paymentbillinginfo.request") { _, bundle ->
            val clientTransferBidPaymentModel: ClientTransferBidPaymentModel? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the typed getSerializable is used; older versions use the
                    // untyped call with a safe cast, so a value of the wrong type becomes null
                    // instead of throwing.
                    bundle.getSerializable(
                        "extra.paymentbillinginfo.response",
                        ClientTransferBidPaymentModel::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("extra.paymentbillinginfo.response") as? ClientTransferBidPaymentModel
                }
            // A missing or unreadable result sends nothing and leaves the selector open.
            if (clientTransferBidPaymentModel != null) {
                // Rebuilds the model from its card and save status under this fragment's own
                // request key, so the caller listens on one key whichever path was taken.
                setFragmentResult(
                    "extra.cardselector.request",
                    bundleOf(
                        "extra.cardselector.response"
                                to
                                ClientTransferBidPaymentModel(
                                    clientTransferBidPaymentModel.selectedCard,
                                    clientTransferBidPaymentModel.saveBillingInfoStatus
                                )
                    )
                )
                // The result is set before navigating up, so it is already queued when the caller
                // becomes visible again.
                findNavControllerSafely()?.navigateUp()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both values are set before the view binds and before getPaymentMethods runs in
        // onViewCreated, so the view model is configured before its first load.
        viewModel.mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        viewModel.operatingMode = OperatingMode.CARD_SELECTOR
        binding = FragmentCardPaymentSelectorBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binding to viewLifecycleOwner stops observed data from updating a destroyed view.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenForWaitingDialog(viewModel)

        binding.paymentMethodsList.adapter = viewModel.paymentMethodAdapter
        binding.paymentMethodsList.layoutManager = LinearLayoutManager(binding.paymentMethodsList.context)

        // The subscription is added to compositeDisposable. Each event's payload is cast to Card
        // for the card states, so a payload of any other type throws ClassCastException there.
        compositeDisposable.add(viewModel.eventsSubject.subscribe(
            {
                when (it.first) {
                    PaymentMethodState.CLICK_ADD_CARD -> {
                        findNavControllerSafely()?.navigate(CardPaymentSelectorFragmentDirections.toAddCardFragment(getString(R.string.register_card)))
                    }
                    PaymentMethodState.CLICK_DELETE_CARD -> {
                        // The card is deleted only from the dialog's confirm callback; cancelling
                        // does nothing.
                        DialogUtil.showOkCancelDialog(
                            null, requireContext().getString(R.string.delete_card_confirmation),
                            null, true, null, null, {
                                viewModel.deleteCard(it.second as Card)
                            }, null, parentFragmentManager
                        )
                    }
                    PaymentMethodState.CARD_SELECTOR_PICKED -> {
                        val selectedCard = it.second as Card
                        // Corporate cards skip billing details and are returned with
                        // SaveBillingInfoStatus(0).
                        if (selectedCard.type == CardType.CORPORATE) {
                            setFragmentResult(
                                "extra.cardselector.request",
                                bundleOf(
                                    "extra.cardselector.response"
                                            to
                                            ClientTransferBidPaymentModel(selectedCard, SaveBillingInfoStatus(0))
                                )
                            )
                            findNavControllerSafely()?.navigateUp()
                        } else {
                            // For every other card type the result arrives later, through the
                            // "extra.paymentbillinginfo.request" listener.
                            findNavControllerSafely()?.navigate(
                                CardPaymentSelectorFragmentDirections.toBillingDetails(
                                    operationMode = BillingDetailsFragment.OPERATION_MODE_ADD_TRANSFER_BILLING_OPTIONS,
                                    selectedCard = selectedCard
                                )
                            )
                        }
                    }
                    else -> {}
                }
            },
            { it.printStackTrace() }
        ))

        // Called last, after the adapter and the event subscription are in place.
        viewModel.getPaymentMethods(true)
    }

}
