/*
 * Runs a form for company billing details. A lookup starts when the CUI field loses focus or gets
 * a keyboard action, and the save button either triggers that lookup or asks the view model to
 * save. Save results arrive on the view model's saveStatus stream: success passes the new id to
 * the parent fragment's BillingDetailsViewModel, and failure shows a dialog. Field validation runs
 * half a second after a lookup or a validateData emission. Existing billing info comes from the
 * parent view model, and the delete menu item follows deleteButtonVisible.
 */
package eu.velromex.client.main.menu.payment.details.company

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable

import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentAddCompanyBillingDetailsBinding
import eu.velromex.client.main.menu.payment.details.BillingDetailsViewModel
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.network.exceptions.ExistingCorporateException
import eu.velromex.library.network.exceptions.WebApiException
import eu.velromex.library.utils.isCompleted

import timber.log.Timber

class AddCompanyBillingDetailsFragment : BaseFragment() {

    private val viewModel by viewModels<AddCompanyBillingDetailsViewModel>()
    /**
     * Scoped to the parent fragment, so this instance is shared with it; requireParentFragment
     * throws if this fragment has no parent.
     */
    private val parentViewModel by viewModels<BillingDetailsViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Kept apart from the base compositeDisposable so listenForSaveStatus can clear only its own
     * subscription before subscribing again.
     */
    private val saveStatusDisposable = CompositeDisposable()

    /**
     * Posts the delayed validation runs on the main thread; onDestroyView removes them because
     * they read the binding.
     */
    private val validationHandler = Handler(Looper.getMainLooper())

    /**
     * Captured in onCreateMenu so the deleteButtonVisible observer can toggle the item later; it
     * is null until the menu exists, hence the ?. where it is used.
     */
    private var menu: Menu? = null

    private lateinit var binding: FragmentAddCompanyBillingDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddCompanyBillingDetailsBinding.inflate(inflater, container, false)
        // Lets data binding observe the view model's LiveData for as long as the view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        listenForWaitingDialog(viewModel)
        listenForSaveStatus()
    }

    override fun onDestroyView() {
        validationHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun setupViews() {
        // Tied to viewLifecycleOwner at RESUMED, so the menu is added while the view is resumed
        // and removed when it drops below that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                this@AddCompanyBillingDetailsFragment.menu = menu
                menuInflater.inflate(R.menu.menu_billing_info, menu)
                // Reads the current value because the observer may have fired before the menu
                // existed; an unset value hides the item.
                menu.findItem(R.id.action_delete)?.isVisible = viewModel.deleteButtonVisible.value ?: false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_delete -> {
                        DialogUtil.showOkCancelDialog(
                            message = requireContext().getString(R.string.business_delete_confirmation),
                            yesNo = true,
                            onOk = { viewModel.deleteBillingInfo() },
                            fragmentManager = parentFragmentManager
                        )
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Only an operation_mode argument of 1 marks the transfer flow; missing arguments or a
        // missing key give false.
        viewModel.isTransferFlow.value = arguments?.getInt("operation_mode", 0) == 1

        viewModel.deleteButtonVisible.observe(viewLifecycleOwner) {
            menu?.findItem(R.id.action_delete)?.isVisible = it
        }

        parentViewModel.billingInfo.observe(viewLifecycleOwner) {
            viewModel.setBillingInfo(it)
        }

        binding.btnSave.setOnClickListener {
            // In search mode, clearing focus fires the CUI focus listener, which runs
            // searchCompany, so the button starts the lookup indirectly.
            if (viewModel.buttonIsSearch.value == true) {
                binding.inputCui.clearFocus()
            } else {
                viewModel.trySaveCompany()
            }
        }

        binding.inputCui.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                searchCompany()
            }
        }

        // Returning true consumes these four actions, so the keyboard's default handling, such as
        // moving focus on NEXT, is skipped.
        binding.inputCui.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_GO,
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_NEXT -> {
                    searchCompany()
                    true
                }
                else -> false
            }
        }

        binding.inputCui.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the CUI discards company details fetched earlier.
                if (s.toString().isBlank()) {
                    viewModel.resetCompanyDetails()
                }
                // Passes true only while the CUI has focus and its text differs from the stored
                // cui; for example, a stored "123" with "1234" typed while focused gives true.
                viewModel.setButtonAction(
                    if (binding.inputCui.hasFocus()) {
                        !viewModel.isSameUtr(binding.inputCui.text.toString(), viewModel.cui.value ?: "")
                    } else {
                        false
                    }
                )
                // The button is enabled exactly when the CUI text is not blank.
                viewModel.buttonEnabled.value = !s.isNullOrBlank()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        compositeDisposable.add(
            viewModel.validateData
                .subscribe(
                    {
                        // Each emission schedules validateFields(true), so a failed check also
                        // pushes a failure onto saveStatus.
                        validationHandler.postDelayed({
                            validateFields(true)
                        }, 500)
                    },
                    {
                        // Errors are only printed; after one, this subscription receives nothing
                        // more.
                        it.printStackTrace()
                    }
                )
        )
    }

    private fun searchCompany() {
        // The callback gets null on success or the error otherwise. Validation is scheduled in
        // both cases and is skipped if no view exists when it runs.
        viewModel.fetchCompanyInfo(binding.inputCui.text.toString()) {
            validationHandler.postDelayed({
                if (view != null) validateFields(false)
            }, 500)
            if (it != null) {
                // A WebApiException's own message is shown; any other error gets the generic UTR
                // message.
                val errorMessage = if (it is WebApiException) {
                    it.message
                } else {
                    getString(R.string.company_utr_error)
                }
                DialogUtil.showInfoDialog(
                    message = errorMessage,
                    fragmentManager = parentFragmentManager
                )
            }
        }
    }

    private fun listenForSaveStatus() {
        // Clearing first keeps a single subscription even when this is called again from the error
        // handler.
        saveStatusDisposable.clear()
        saveStatusDisposable.add(
            viewModel.saveStatus
                .subscribe(
                    { (saveResult, saveId, exception) ->
                        if (saveResult) {
                            parentViewModel.detailsSaved(saveId!!)
                        } else {
                            if (exception is ExistingCorporateException) {
                                // Puts the current company name into the message, or an empty
                                // string if none is known; pressing OK resets the company details.
                                val errorMessage = getString(R.string.company_save_error_existing).format(viewModel.companyName.value ?: "")
                                DialogUtil.showInfoDialog(
                                    message = errorMessage,
                                    primaryAction = {
                                        viewModel.resetCompanyDetails()
                                    },
                                    fragmentManager = parentFragmentManager
                                )
                            } else {
                                DialogUtil.showInfoDialog(
                                    message = getString(R.string.company_save_error),
                                    fragmentManager = parentFragmentManager
                                )
                            }
                        }
                    },
                    {
                        Timber.e(it)
                        // Resubscribe so later save results are still handled
                        listenForSaveStatus()
                    }
                )
        )
    }

    private fun validateFields(riseDialogError: Boolean) {
        // Ensures only the first incomplete field, in the order CUI, name, registration, takes
        // focus. With name and registration both empty, name gets focus and registration only
        // shows its error.
        var focused = false

        fun EditText.tryRequestFocus() {
            if (!focused) {
                focused = true
                requestFocus()
            }
        }

        // Recomputes the button mode because focus may have moved since the last text change.
        viewModel.setButtonAction(
            if (binding.inputCui.hasFocus()) {
                !viewModel.isSameUtr(binding.inputCui.text.toString(), viewModel.cui.value ?: "")
            } else {
                false
            }
        )

        with(binding.inputCui) {
            if (!isCompleted) {
                binding.cuiLayout.error = getString(R.string.company_err_cui)
                tryRequestFocus()
            } else {
                binding.cuiLayout.error = null
            }
        }
        with(binding.inputName) {
            if (!isCompleted) {
                binding.nameLayout.error = getString(R.string.company_err_name)
                tryRequestFocus()
            } else {
                binding.nameLayout.error = null
            }
        }
        with(binding.inputReg) {
            if (!isCompleted) {
                binding.regLayout.error = getString(R.string.company_err_crn)
                tryRequestFocus()
            } else {
                binding.regLayout.error = null
            }
        }
        // Only the validateData path passes true. Its (false, null, null) triple reaches
        // listenForSaveStatus, where a null error is not ExistingCorporateException, so the
        // generic save-error dialog appears.
        if (!viewModel.isDataValid() && riseDialogError) {
            viewModel.saveStatus.onNext(Triple(false, null, null))
        }
    }
}
