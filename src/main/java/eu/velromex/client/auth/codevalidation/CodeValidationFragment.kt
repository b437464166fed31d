/*
 * Collects a four-digit verification code through four single-character fields, passes it to
 * CodeValidationViewModel, and reacts to the view model's result stream by navigating or showing
 * dialogs. The text watchers and key listeners keep only one field enabled at a time, moving focus
 * forward on input and backward on deletion. Any change to the fourth field calls
 * viewModel.onCodeEntered(). The code can also come from the SMS Retriever, from a long-press
 * paste on the first field, or from an engineering-mode prefill, and each of these sets
 * viewModel.validationCode. While the view exists, the soft keyboard is forced visible, and the
 * previous window mode is restored in onDestroyView.
 */
package eu.velromex.client.auth.codevalidation

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.phone.SmsRetriever
import eu.velromex.client.BaseFragment
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.databinding.FragmentCodeValidationBinding
import eu.velromex.client.utils.background.OTPReceiveListener
import eu.velromex.client.utils.background.SmsBroadcastReceiver
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.network.exceptions.AccountBannedException
import eu.velromex.library.network.exceptions.EmailAlreadyVerifiedException
import eu.velromex.library.network.exceptions.InvalidCodeException
import eu.velromex.library.network.exceptions.MissingInstanceException
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.widget.DigitEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class CodeValidationFragment : BaseFragment() {

    private lateinit var binding: FragmentCodeValidationBinding

    private val args: CodeValidationFragmentArgs by navArgs()
    internal val viewModel: CodeValidationViewModel by viewModels()

    /**
     * Keeps repeated REGISTER_SUCCESS events from navigating twice. onViewCreated sets it back to
     * false, so a recreated view can navigate again.
     */
    private var navigated = false
    /**
     * Starts as true so the first startSmsListener call goes ahead. It is false while a retriever
     * session is pending and goes back to true only when the OTP listener reports a timeout.
     */
    internal var otpTimedOut = true
    /**
     * Set when the code came from SMS, which lengthens the delay before navigating after success
     * from 100 ms to 700 ms.
     */
    internal var smsAutofilled = false
    /**
     * The window's soft input mode from before this screen changed it. It stays null until
     * onViewCreated runs, and while it is null onDestroyView restores nothing.
     */
    private var previousSoftInputMode: Int? = null

    /**
     * One shared instance is set on all four digit fields, so a back press from any of them pops
     * this screen off the back stack.
     */
    private val backPressListener = object: DigitEditText.DigitEditTextBackListener {
        override fun onBackPressed() {
            findNavControllerSafely()?.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // CodeRequestType.from must recognise args.requestType, or the !! throws. A blank
        // deleteReasons string is passed to the view model as null.
        viewModel.setArguments(
            CodeRequestType.from(args.requestType)!!,
            args.phoneNumber,
            args.emailAddress,
            args.deleteReasons.ifBlank { null }
        )

        // AUTOFILL
        if ((requireActivity().application as ClientApplication).readServerConfig().engineeringMode &&
            (args.requestType != CodeRequestType.REGISTER_ACCOUNT_EMAIL.type)) {
            // In engineering mode the code from the navigation arguments is prefilled for every
            // request type except email registration.
            viewModel.validationCode.set(args.code.toString())
        }

        // Setting the lifecycle owner lets the layout's bindings follow the view lifecycle rather
        // than the fragment's.
        binding = FragmentCodeValidationBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@CodeValidationFragment.viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset here because the fragment instance can outlive its view, for example when it comes
        // back from the back stack.
        navigated = false

        // Email registration gets the email title; WhatsApp and every other request type get the
        // SMS title.
        val textTitle = when (args.requestType) {
            CodeRequestType.REGISTER_ACCOUNT_WHATSAPP.type -> {
                getString(R.string.enter_sms_code_title)
            }

            CodeRequestType.REGISTER_ACCOUNT_EMAIL.type -> {
                getString(R.string.enter_email_code_title)
            }

            else -> {
                getString(R.string.enter_sms_code_title)
            }
        }

        setCustomTitle(textTitle)

        addTextWatchers()
        addBackPressListeners()
        listenForWaitingDialog(viewModel)
        startListenForEvents()

        // The SMS Retriever needs Google Play services, so without them the code can only be typed
        // or pasted.
        context?.let {
            if (SystemUtils.isGooglePlayServicesAvailable(it)) {
                startSmsListener()
            }
        }

        binding.digit1Et.requestFocus()
        // The current mode is saved before it is overridden so that onDestroyView can put it back.
        previousSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onDestroyView() {
        previousSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
        super.onDestroyView()
    }

    private fun startListenForEvents() {
        // The handlers below touch views, dialogs and navigation, so results are delivered on the
        // main thread whatever thread the view model emits from.
        val registerObservable = viewModel.registerResultSubject.observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(registerObservable.subscribe({ result ->

            when (result.first) {
                RegisterSmsState.REGISTER_SUCCESS -> {
                    if (!navigated) {
                        navigated = true
                        // After an SMS autofill the success navigation waits 700 ms instead of 100
                        // ms.
                        val delay = if (smsAutofilled) 700L else 100L
                        Handler(Looper.getMainLooper()).postDelayed({
                            findNavControllerSafely()?.navigate(CodeValidationFragmentDirections.toMyAccountFragment(true, false))
                        }, delay)
                    }
                }

                RegisterSmsState.REGISTER_ERROR, RegisterSmsState.DELETE_ACCOUNT_ERROR, RegisterSmsState.VALIDATE_EMAIL_ERROR -> {
                    // All three error states are expected to carry the Throwable in the pair's
                    // second element.
                    checkError(result.second as Throwable)
                }

                RegisterSmsState.VALIDATE_EMAIL_SUCCESS -> {
                    DialogUtil.showInfoDialog(
                        message = getString(R.string.email_validated),
                        onDismiss = {
                            findNavControllerSafely()?.popBackStack()
                        },
                        fragmentManager = parentFragmentManager
                    )
                }

                RegisterSmsState.DELETE_ACCOUNT_SUCCESS -> {
                    DialogUtil.showInfoDialog(
                        message = getString(R.string.delete_account_success),
                        onDismiss = {
                            startActivity(Intent(activity, AuthActivity::class.java))
                            activity?.finish()
                        },
                        fragmentManager = parentFragmentManager
                    )
                }

                // Sent by the view model to clear the four fields; see resetInputFields for the
                // timing.
                RegisterSmsState.RESET_SMS_FIELDS -> resetInputFields()

            }
        }, {
            // This handles an error terminating the stream itself, not a failed request result; it
            // shows the raw localized message.
            DialogUtil.showInfoDialog(message = it.localizedMessage, fragmentManager = parentFragmentManager)
        }))
    }

    private fun startSmsListener() {
        // Returns early while a retriever session is still pending, so only one session is started
        // at a time.
        if (!otpTimedOut) {
            return
        }

        otpTimedOut = false

        // Once the SmsRetriever has started, listen for the OTP it delivers
        val task = SmsRetriever.getClient(requireContext()).startSmsRetriever()

        // The OTP listener is registered only after the retriever has started. A received OTP goes
        // straight into viewModel.validationCode.
        task.addOnSuccessListener {
            SmsBroadcastReceiver.initOTPListener(object: OTPReceiveListener {
                override fun onOTPReceived(otp: String) {
                    smsAutofilled = true
                    viewModel.validationCode.set(otp)
                }

                override fun onOTPTimeOut() {
                    otpTimedOut = true
                }
            })
        }
        // On failure the error is only logged. otpTimedOut stays false, so later calls to
        // startSmsListener return early.
        task.addOnFailureListener {
            Timber.e("RegisterSmsFragment - SmsRetriever.startSmsRetriever() - ERROR: $it")
        }
    }

    private fun addTextWatchers() {
        // Each watcher and key listener is given its own field, because they use the field's id to
        // decide which neighbour to move to.
        binding.digit1Et.addTextWatcher(DigitTextWatcher(binding.digit1Et))
        binding.digit2Et.addTextWatcher(DigitTextWatcher(binding.digit2Et))
        binding.digit3Et.addTextWatcher(DigitTextWatcher(binding.digit3Et))
        binding.digit4Et.addTextWatcher(DigitTextWatcher(binding.digit4Et))

        binding.digit1Et.addKeyListener(DigitOnKeyListener(binding.digit1Et))
        binding.digit2Et.addKeyListener(DigitOnKeyListener(binding.digit2Et))
        binding.digit3Et.addKeyListener(DigitOnKeyListener(binding.digit3Et))
        binding.digit4Et.addKeyListener(DigitOnKeyListener(binding.digit4Et))

        // Long-pressing the first field pastes a code. Only plain-text clips whose text is exactly
        // four characters and parses as an Int are used, so "0427" is accepted while "427" or
        // "12a4" is ignored. The lambda returns true so the long press is consumed.
        binding.digit1Et.setOnLongClickListener {
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()
                && clipboard.primaryClip!!.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
            ) {
                val item = clipboard.primaryClip?.getItemAt(0)
                // A clip item without text is ignored, but the long press is still consumed.
                val clipboardData = item?.text?.toString() ?: return@setOnLongClickListener true

                if (clipboardData.length == 4 && clipboardData.toIntOrNull() != null) {
                    viewModel.validationCode.set(clipboardData)
                }
            }

            true
        }
    }

    /**
     * Detaching the listeners lets the fields be cleared without their changes moving focus or
     * calling onCodeEntered.
     */
    private fun removeTextWatchers() {
        binding.digit1Et.clearTextWatcher()
        binding.digit2Et.clearTextWatcher()
        binding.digit3Et.clearTextWatcher()
        binding.digit4Et.clearTextWatcher()

        binding.digit1Et.clearKeyListener()
        binding.digit2Et.clearKeyListener()
        binding.digit3Et.clearKeyListener()
        binding.digit4Et.clearKeyListener()
    }

    /**
     * Handles one digit field. It trims input to one character, moves focus on insertion or
     * deletion, and submits the code when the fourth field changes.
     */
    inner class DigitTextWatcher(private val digitEt: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when {
                // Keep only the last typed character
                s.length >= 2 -> {
                    // Typing into a field that already holds a digit, for example "3" then "7",
                    // gives "37", which is replaced by "7". That setText runs onTextChanged again
                    // with count 1, and that second call moves focus forward.
                    digitEt.setText(s.toString().substring(s.length - 1, s.length))
                    return
                }

                // If is deletion, move back to the previous digit
                count == 0 -> {
                    // Deleting the digit enables the previous field, focuses it and disables this
                    // one. The first field has no previous field, so it stays focused.
                    when (digitEt.id) {
                        R.id.digit2Et -> {
                            binding.digit1Et.isEnabled = true
                            binding.digit1Et.requestFocus()
                            binding.digit2Et.isEnabled = false
                        }
                        R.id.digit3Et -> {
                            binding.digit2Et.isEnabled = true
                            binding.digit2Et.requestFocus()
                            binding.digit3Et.isEnabled = false
                        }
                        R.id.digit4Et -> {
                            binding.digit3Et.isEnabled = true
                            binding.digit3Et.requestFocus()
                            binding.digit4Et.isEnabled = false
                        }
                    }

                    // The field is now empty, so the cursor goes to position 0.
                    digitEt.setSelection(0)
                }

                // One character was inserted, so the next field is enabled and focused and this
                // one is disabled. The fourth field has no next field, so afterTextChanged handles
                // it.
                count == 1 -> {
                    when (digitEt.id) {
                        R.id.digit1Et -> {
                            binding.digit2Et.isEnabled = true
                            binding.digit2Et.requestFocus()
                            binding.digit1Et.isEnabled = false
                        }
                        R.id.digit2Et -> {
                            binding.digit3Et.isEnabled = true
                            binding.digit3Et.requestFocus()
                            binding.digit2Et.isEnabled = false
                        }
                        R.id.digit3Et -> {
                            binding.digit4Et.isEnabled = true
                            binding.digit4Et.requestFocus()
                            binding.digit3Et.isEnabled = false
                        }
                    }
                    // Puts the cursor after the single digit.
                    digitEt.setSelection(1)
                }
            }
        }

        /**
         * Every text change in the fourth field locks that field and asks the view model to
         * validate the code.
         */
        override fun afterTextChanged(s: Editable) {
            // If is last digit
            if (digitEt.id == R.id.digit4Et) {
                digitEt.isEnabled = false
                viewModel.onCodeEntered()
            }
        }
    }

    inner class DigitOnKeyListener(private val digitEt: EditText) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Pressing delete in an already-empty field changes no text, so the text watcher never
            // fires. This listener moves focus back instead and consumes the key; any other key is
            // left to the default handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                (v as? EditText)?.let {

                    if (it.length() == 0) {

                        when (digitEt.id) {
                            R.id.digit2Et -> {
                                binding.digit1Et.isEnabled = true
                                binding.digit1Et.requestFocus()
                                binding.digit2Et.isEnabled = false
                            }
                            R.id.digit3Et -> {
                                binding.digit2Et.isEnabled = true
                                binding.digit2Et.requestFocus()
                                binding.digit3Et.isEnabled = false
                            }
                            R.id.digit4Et -> {
                                binding.digit3Et.isEnabled = true
                                binding.digit3Et.requestFocus()
                                binding.digit4Et.isEnabled = false
                            }
                        }

                        return true
                    }
                }
            }

            return false
        }

    }

    /**
     * The same listener goes on every field so that back behaves the same wherever the focus is.
     */
    private fun addBackPressListeners() {
        binding.digit1Et.setOnBackPressListener(backPressListener)
        binding.digit2Et.setOnBackPressListener(backPressListener)
        binding.digit3Et.setOnBackPressListener(backPressListener)
        binding.digit4Et.setOnBackPressListener(backPressListener)
    }

    /**
     * Maps a failed request to a dialog. A recognised exception type gets its own message; any
     * other error gets a message chosen by request type.
     */
    private fun checkError(throwable: Throwable) {
        when (throwable) {
            is InvalidCodeException -> {
                DialogUtil.showInfoDialog(
                    message = getString(R.string.err_invalid_code), fragmentManager = parentFragmentManager
                )
            }
            is MissingInstanceException -> {
                // Offers to send a new code; tapping OK calls viewModel.requestCode().
                DialogUtil.showOkCancelDialog(
                    message = getString(R.string.err_send_code_again),
                    onOk = {
                        viewModel.requestCode()
                    },
                    fragmentManager = parentFragmentManager
                )
            }
            is AccountBannedException -> {
                DialogUtil.showInfoDialog(
                    message = getString(R.string.account_banned_msg), fragmentManager = parentFragmentManager
                )
            }
            is EmailAlreadyVerifiedException -> {
                DialogUtil.showInfoDialog(
                    message = getString(R.string.email_validated),
                    onDismiss = {
                        findNavControllerSafely()?.popBackStack()
                    },
                    fragmentManager = parentFragmentManager
                )
            }
            else -> {
                // Only SMS registration, email registration and account deletion have a generic
                // error message, so for other request types an unrecognised error shows no dialog.
                when (args.requestType) {
                    CodeRequestType.REGISTER_ACCOUNT_SMS.type -> {
                        DialogUtil.showInfoDialog(
                            message = getString(R.string.err_register_sms), fragmentManager = parentFragmentManager
                        )
                    }
                    CodeRequestType.REGISTER_ACCOUNT_EMAIL.type -> {
                        DialogUtil.showInfoDialog(
                            message = getString(R.string.err_register_email), fragmentManager = parentFragmentManager
                        )
                    }
                    CodeRequestType.DELETE_ACCOUNT.type -> {
                        DialogUtil.showInfoDialog(
                            message = getString(R.string.err_delete), fragmentManager = parentFragmentManager
                        )
                    }
                }
            }
        }
    }

    /**
     * The listeners are removed at once. After 100 ms the inputs are cleared and only the first
     * field is left enabled and focused. After 300 ms the listeners are attached again, so the
     * clearing does not move focus or submit the code.
     */
    private fun resetInputFields() {
        removeTextWatchers()

        Handler(Looper.getMainLooper()).postDelayed({
            viewModel.clearInputs()
            binding.digit4Et.isEnabled = false
            binding.digit3Et.isEnabled = false
            binding.digit2Et.isEnabled = false
            binding.digit1Et.isEnabled = true
            binding.digit1Et.requestFocus()
        }, 100)


        Handler(Looper.getMainLooper()).postDelayed({
            addTextWatchers()
        }, 300)
    }
}
