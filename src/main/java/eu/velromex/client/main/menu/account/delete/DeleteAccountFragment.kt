/*
 * Collects account-deletion reasons from nine checkboxes and a free-text field, then asks
 * DeleteAccountViewModel to request the deletion. On success it navigates to code validation with
 * the client phone, the returned deletion request id, the DELETE_ACCOUNT request type and the same
 * reason string. A PositiveDebtException opens an info dialog, while any other failure shows a
 * communication-error toast.
 */
package eu.velromex.client.main.menu.account.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import com.google.android.material.checkbox.MaterialCheckBox
import eu.velromex.client.BaseFragment
import eu.velromex.client.auth.codevalidation.CodeRequestType
import eu.velromex.client.databinding.FragmentDeleteAccountBinding
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.R
import eu.velromex.library.network.exceptions.PositiveDebtException

class DeleteAccountFragment : BaseFragment() {
    private val viewModel: DeleteAccountViewModel by viewModels()
    /**
     * Assigned in onCreateView; every later use, including the checkboxes getter, depends on that
     * having run.
     */
    private lateinit var binding: FragmentDeleteAccountBinding

    /**
     * Built on each access, so it must not be read before onCreateView assigns binding; the list
     * holds the views of the current binding, also after the view is made again.
     */
    private val checkboxes: List<MaterialCheckBox>
        get() = listOf(
            binding.reason1,
            binding.reason2,
            binding.reason3,
            binding.reason4,
            binding.reason5,
            binding.reason6,
            binding.reason7,
            binding.reason8,
            binding.reason9
        )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deleteBtn.setOnClickListener {
            // Read once per click, so the request and the navigation arguments carry the same
            // string.
            val reasons = getReasons()

            viewModel.deleteAccount(reasons, { deletionRequestId ->
                // Falls back to the error toast when there is no phone or no nav controller
                viewModel.clientPhone?.let {
                    findNavControllerSafely()?.navigate(
                        DeleteAccountFragmentDirections.toCodeValidationFragment(
                            it,
                            null,
                            deletionRequestId,
                            CodeRequestType.DELETE_ACCOUNT.type,
                            reasons
                        )
                    )
                } ?: UiUtils.showToast(getString(R.string.communication_error), requireContext())
            }) {
                // A debt left on the account gets its own dialog instead of the generic toast.
                if (it is PositiveDebtException) {
                    DialogUtil.showInfoDialog(
                        title = getString(eu.velromex.client.R.string.delete_account_cannot_delete),
                        message = getString(eu.velromex.client.R.string.last_payment_failed_message),
                        fragmentManager = parentFragmentManager
                    )
                } else {
                    UiUtils.showToast(getString(R.string.communication_error), requireContext())
                }
            }
        }

        // Hands the view model to BaseFragment, and deleteAccount toggles that view model's
        // waitingVisible around the request.
        listenForWaitingDialog(viewModel)
    }

    /**
     * Joins the texts of the checked boxes in list order, then a non-blank free-text reason, with
     * ", " between them. For example, reason1 "A" and reason3 "C" checked plus "Too costly" typed
     * gives "A, C, Too costly", and nothing chosen gives an empty string.
     */
    private fun getReasons(): String {
        val reasons = mutableListOf<String>()
        checkboxes.forEach {
            if (it.isChecked) reasons.add(it.text.toString())
        }
        // Null or whitespace-only input adds nothing, so no stray separator appears.
        binding.otherReason.text?.toString()?.let {
            if (it.isNotBlank()) reasons.add(it)
        }
        return reasons.joinToString(", ")
    }
}
