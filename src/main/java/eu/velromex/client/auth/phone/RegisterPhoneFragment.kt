/*
 * Runs the phone step of registration. The country code and number fields are reduced to digits,
 * parsed with libphonenumber, and pushed to the view model as a validity flag and a number string.
 * Two checkboxes mirror the view model's consent flags. The continue button re-syncs the number,
 * validates it, shows the view model's error state and, if the number is valid, opens a channel
 * selector whose choice starts the code request. Results arrive on registerResultSubject and
 * either navigate to code validation or show an error dialog.
 */
package eu.velromex.client.auth.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.auth.codevalidation.CodeRequestType
import eu.velromex.client.databinding.FragmentRegisterPhoneBinding
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.widget.channelselector.ChannelSelectorBottomSheetDialog
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers

class RegisterPhoneFragment : BaseFragment() {

    private lateinit var binding: FragmentRegisterPhoneBinding
    private val viewModel: RegisterPhoneViewModel by viewModels()
    /**
     * Lazy because requireContext only works once the fragment is attached; the util is built on
     * first use and then reused.
     */
    private val phoneUtil by lazy { PhoneNumberUtil.createInstance(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegisterPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Only an empty field is prefilled, so text restored with the view is kept.
            if (countryCodeEt.text.isNullOrEmpty()) {
                countryCodeEt.setText("+" + phoneUtil.getCountryCodeForRegion(DEFAULT_REGION))
            }
            countryCodeEt.doAfterTextChanged { updatePhoneNumber() }
            phoneNumberEt.doAfterTextChanged { updatePhoneNumber() }
            // Checkbox states are copied before the listeners are attached, so this copy is not
            // echoed back into the view model.
            termsCondsCb.isChecked = viewModel.acceptTermsConds.get()
            privacyPolicyCb.isChecked = viewModel.acceptPrivacyPolicy.get()
            termsCondsCb.setOnCheckedChangeListener { _, checked -> viewModel.acceptTermsConds.set(checked) }
            privacyPolicyCb.setOnCheckedChangeListener { _, checked -> viewModel.acceptPrivacyPolicy.set(checked) }
            termsCondsTv.setOnClickListener {
                findNavControllerSafely()?.navigate(RegisterPhoneFragmentDirections.toTermsConditionsFragment())
            }
            privacyPolicyTv.setOnClickListener {
                findNavControllerSafely()?.navigate(RegisterPhoneFragmentDirections.toPrivacyPolicyFragment())
            }
            continueBtn.setOnClickListener { onContinueClick() }
        }
        // Syncs the view model with the prefilled code and shows any error it already holds.
        updatePhoneNumber()
        showError()

        listenForWaitingDialog(viewModel)
        startListenForEvents()
    }

    /**
     * The view model gets the number with its country code, in E.164 form once it is valid.
     */
    private fun updatePhoneNumber() {
        // Keeps digits only: "+1" becomes "1" and "(555) 010-2000" becomes "5550102000", which
        // gives "+15550102000" to parse.
        val national = binding.phoneNumberEt.text.toString().filter { it.isDigit() }
        val code = binding.countryCodeEt.text.toString().filter { it.isDigit() }
        // An empty number clears the stored value and marks it invalid, whatever the country code
        // field holds.
        if (national.isEmpty()) {
            viewModel.phoneNumber.set("")
            viewModel.isPhoneValid.set(false)
            return
        }
        // runCatching turns parse failures into null, and takeIf does the same for parsed numbers
        // that fail isValidNumber.
        val number = runCatching { phoneUtil.parse("+$code$national", DEFAULT_REGION) }.getOrNull()
            ?.takeIf { phoneUtil.isValidNumber(it) }
        viewModel.isPhoneValid.set(number != null)
        // An invalid number is still stored, as the raw plus-and-digits string.
        viewModel.phoneNumber.set(
            number?.let { phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) } ?: "+$code$national"
        )
    }

    private fun showError() {
        binding.errorTv.setText(viewModel.errorMessage.get())
        binding.errorTv.visibility = viewModel.errorVisibility.get()
    }

    private fun onContinueClick() {
        // Recomputes first so validation sees the current text.
        updatePhoneNumber()
        val valid = viewModel.validateFields()
        showError()
        if (!valid) return

        // updatePhoneNumber at the top of this method always stores a non-null string, which the
        // !! relies on; a null channel does nothing.
        ChannelSelectorBottomSheetDialog(viewModel.phoneNumber.get()!!) { channel ->
            channel?.let { viewModel.requestSmsCode(it) }
        }.show(childFragmentManager, ChannelSelectorBottomSheetDialog::class.java.simpleName)
    }

    private fun startListenForEvents() {
        // observeOn moves handling to the main thread, where navigation and dialogs must run.
        compositeDisposable.add(viewModel.registerResultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (state, payload) ->
                when (state) {
                    RegisterState.REGISTER_SUCCESS_SMS,
                    RegisterState.REGISTER_SUCCESS_WHATSAPP -> {
                        // On success the payload is a pair of a phone string and a numeric code; a
                        // code that is not a Number is sent as 0.
                        val (phone, code) = payload as Pair<*, *>
                        val requestType = if (state == RegisterState.REGISTER_SUCCESS_WHATSAPP) {
                            CodeRequestType.REGISTER_ACCOUNT_WHATSAPP
                        } else {
                            CodeRequestType.REGISTER_ACCOUNT_SMS
                        }
                        findNavControllerSafely()?.navigate(
                            RegisterPhoneFragmentDirections.toCodeValidationFragment(
                                phone as String, null, (code as? Number)?.toInt() ?: 0, requestType.type
                            )
                        )
                    }
                    RegisterState.REGISTER_ERROR -> {
                        // On error the payload is a message string; a blank one falls back to
                        // err_register.
                        DialogUtil.showInfoDialog(
                            message = (payload as String).ifBlank { getString(R.string.err_register) },
                            fragmentManager = parentFragmentManager
                        )
                    }
                }
            })
    }

    companion object {
        private const val DEFAULT_REGION = "RO"
    }
}
