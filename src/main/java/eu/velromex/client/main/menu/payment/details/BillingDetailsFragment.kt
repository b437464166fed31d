/*
 * Hosts a billing-details form whose layout depends on the operation mode read from the navigation
 * arguments. In transfer mode, a radio group switches between the individual and company child
 * forms in the inputForm container. In company-payment mode, the company form is shown directly
 * with no selector. Billing info is fetched on every resume and the view model caches are reset on
 * stop. Each status from billingSaveResponse is posted as a fragment result under
 * "extra.paymentbillinginfo.request", and then the fragment navigates up.
 */
package eu.velromex.client.main.menu.payment.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import eu.velromex.client.BaseFragment
import eu.velromex.client.databinding.FragmentBillingDetailsBinding
import eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsFragment
import eu.velromex.client.main.menu.payment.details.individual.AddIndividualBillingDetailsFragment
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidPaymentModel
import eu.velromex.library.system.logging.Logger

class BillingDetailsFragment : BaseFragment() {

    /**
     * Values matched against args.operationMode. For any other value no child form is shown, but
     * the save listener is still registered and ignores its emissions.
     */
    companion object {
        const val OPERATION_MODE_ADD_TRANSFER_BILLING_OPTIONS = 0
        const val OPERATION_MODE_ADD_COMPANY_PAYMENT_METHOD = 1
    }

    private lateinit var binding: FragmentBillingDetailsBinding
    private val viewModel by viewModels<BillingDetailsViewModel>()
    private val args by navArgs<BillingDetailsFragmentArgs>()

    private val operationMode: Int
        get() = args.operationMode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBillingDetailsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLayoutToOperationMode()
        listenForWaitingDialog(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the background or from another screen reloads
        // the billing info. It is paired with the cache reset in onStop.
        viewModel.fetchBillingInfo()
    }

    override fun onStop() {
        super.onStop()
        viewModel.resetCaches()
    }

    private fun setLayoutToOperationMode() {
        when(operationMode) {
            OPERATION_MODE_ADD_TRANSFER_BILLING_OPTIONS -> {
                binding.modeSelectorLayout.visibility = View.VISIBLE
                // The listener must be installed before performDefaultSelection, because that
                // programmatic check is what fires setToIndividual and fills the empty container
                // on first display.
                listenForSelection()
                performDefaultSelection()
            }
            OPERATION_MODE_ADD_COMPANY_PAYMENT_METHOD -> {
                binding.modeSelectorLayout.visibility = View.GONE
                setToCompany()
            }
        }

        listenForBillingSave()
    }

    private fun listenForSelection() {
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                binding.radioCompany.id -> setToCompany()
                binding.radioIndividual.id -> setToIndividual()
            }
        }
    }

    private fun setToCompany() {
        val childTransaction =  childFragmentManager.beginTransaction()

        // The company form receives the full argument bundle (operation_mode and selected_card),
        // while the individual form gets no arguments.
        childTransaction.replace(
            binding.inputForm.id,
            AddCompanyBillingDetailsFragment::class.java,
            args.toBundle()
        )

        childTransaction.commit()
    }

    private fun setToIndividual() {
        val childTransaction =  childFragmentManager.beginTransaction()

        childTransaction.replace(
            binding.inputForm.id,
            AddIndividualBillingDetailsFragment::class.java,
            null
        )

        childTransaction.commit()
    }

    private fun performDefaultSelection() {
        binding.radioGroup.check(binding.radioIndividual.id)
    }

    private fun listenForBillingSave() {
        // Clearing before adding means a re-subscription from the error handler replaces the
        // earlier subscription instead of stacking a second subscriber that would post the result
        // and navigate twice.
        compositeDisposable.clear()
        compositeDisposable.add(
            viewModel.billingSaveResponse.subscribe(
                { status: SaveBillingInfoStatus ->
                    when(operationMode) {
                        OPERATION_MODE_ADD_TRANSFER_BILLING_OPTIONS -> {
                            // In transfer mode the result pairs the card chosen earlier with the
                            // save status. The caller must read a ClientTransferBidPaymentModel
                            // here, but only the bare status in company mode.
                            setFragmentResult(
                                "extra.paymentbillinginfo.request",
                                bundleOf("extra.paymentbillinginfo.response" to ClientTransferBidPaymentModel(args.selectedCard, status))
                            )
                            findNavControllerSafely()?.navigateUp()
                        }
                        OPERATION_MODE_ADD_COMPANY_PAYMENT_METHOD -> {
                            setFragmentResult(
                                "extra.paymentbillinginfo.request",
                                bundleOf("extra.paymentbillinginfo.response" to status)
                            )
                            findNavControllerSafely()?.navigateUp()
                        }
                    }
                },
                {
                    Logger.e(it)
                    // Subscribe again so later save responses are still handled
                    listenForBillingSave()
                },
            )
        )
    }
}
