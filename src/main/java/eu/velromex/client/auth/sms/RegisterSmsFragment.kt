/*
 * Screen for entering a four-digit SMS code that confirms either account registration or account
 * deletion, depending on the navigation arguments. onCreateView copies the arguments into the view
 * model and creates the binding, which onViewCreated then needs to attach the digit watchers, the
 * waiting dialog, the event subscription and, when Play Services is present, the SMS Retriever.
 * Typed digits move focus across the four fields, and any change in the fourth field calls
 * viewModel.onSmsReceived. A retrieved OTP is written into viewModel.smsCode instead. Results from
 * registerResultSubject then navigate onward, restart AuthActivity or show an error dialog.
 */
package eu.velromex.client.auth.sms

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import eu.velromex.client.BaseFragment
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.databinding.FragmentRegisterSmsBinding
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.background.OTPReceiveListener
import eu.velromex.client.utils.background.SmsBroadcastReceiver
import eu.velromex.library.network.exceptions.AccountBannedException
import eu.velromex.library.network.exceptions.InvalidCodeException
import eu.velromex.library.network.exceptions.MissingInstanceException
import eu.velromex.library.utils.SystemUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class RegisterSmsFragment : BaseFragment() {
    private lateinit var binding: FragmentRegisterSmsBinding

    /**
     * Guards against navigating twice when REGISTER_SUCCESS arrives more than once; onViewCreated
     * resets it so a recreated view can navigate again.
     */
    private var navigated: Boolean = false
    /**
     * Set only when the SMS Retriever delivers the OTP, and used to lengthen the delay before
     * navigating after a successful registration.
     */
    var smsAutofilled: Boolean = false
    private val args: RegisterSmsFragmentArgs by navArgs()
    private val viewModel: RegisterSmsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel.phoneNumber.set(args.phoneNumber)
        // If SmsRequestType.from returns null for the argument, the !! throws NullPointerException
        // here.
        viewModel.requestType = SmsRequestType.from(args.requestType)!!
        // A blank reasons string is stored as null rather than as an empty value.
        viewModel.deleteAccountReasons = if (args.deleteReasons.isNotBlank()) args.deleteReasons else null

        val app = requireActivity().application as ClientApplication
        // In engineering mode the code passed in the arguments is prefilled, so the user does not
        // have to wait for the SMS.
        if (app.readServerConfig().engineeringMode) {
            viewModel.smsCode.set(args.smsCode.toString())
        }

        binding = FragmentRegisterSmsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset variable
        navigated = false

        // Add into EditText listener for changes in digits
        addTextWatcher()

        // Listen for dialog commands
        listenForWaitingDialog(viewModel)

        // Listen for various events in ViewModel
        startListenForEvents()

        // Without Google Play Services no retriever is started and the user must type the code by
        // hand.
        if (context != null && SystemUtils.isGooglePlayServicesAvailable(context!!)) {
            Timber.d("RegisterSmsFragment - startSmsListener() - called")
            startSmsListener()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Starts true so the first call begins a retrieval. It is false while a retrieval is pending
     * and true again only after the timeout callback, so repeated calls do not start a second
     * retriever while one is waiting.
     */
    private var otpTimedOut = true
    private fun startSmsListener() {
        if (otpTimedOut) {
            Timber.d("RegisterSmsFragment - startSmsListener() - started")
            otpTimedOut = false
            // Starts SmsRetriever, which waits for one matching SMS message until timeout
            val client: SmsRetrieverClient = SmsRetriever.getClient(requireContext())

            val task: Task<Void> = client.startSmsRetriever()

            task.addOnSuccessListener(OnSuccessListener {
                Timber.d("RegisterSmsFragment - SmsRetriever.startSmsRetriever() - SUCCESS")
                // The OTP listener is registered only after the retriever has started
                // successfully, so a failed start leaves no listener installed.
                SmsBroadcastReceiver.initOTPListener(object : OTPReceiveListener {
                    override fun onOTPReceived(otp: String) {
                        smsAutofilled = true
                        viewModel.smsCode.set(otp)
                    }

                    override fun onOTPTimeOut() {
                        otpTimedOut = true
                    }
                })
            })

            task.addOnFailureListener(OnFailureListener {
                Timber.e("RegisterSmsFragment - SmsRetriever.startSmsRetriever() - ERROR: $it")
            })
        }
    }

    private fun startListenForEvents() {
        compositeDisposable.add(viewModel.registerResultSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each event is a pair: first is the state, second is the payload, which holds
                    // the error for the error states.
                    when (it.first) {
                        RegisterSmsState.REGISTER_SUCCESS -> {
                            if (!navigated) {
                                navigated = true

                                val handler = Handler(Looper.getMainLooper())
                                // The delay is 700 ms after autofill and 100 ms otherwise.
                                // findNavControllerSafely may return null, and in that case
                                // navigation is skipped without error.
                                handler.postDelayed({
                                    findNavControllerSafely()?.navigate(
                                            RegisterSmsFragmentDirections.toMyAccountFragment(true, false)
                                    )
                                }, if (smsAutofilled) 700L else 100L)
                            }
                        }
                        RegisterSmsState.DELETE_ACCOUNT_SUCCESS -> {
                            // Once the account is deleted, the auth flow is restarted in a new
                            // AuthActivity and the current activity is finished.
                            val intent = Intent(activity, AuthActivity::class.java)
                            startActivity(intent)
                            activity?.finish()
                        }
                        RegisterSmsState.REGISTER_ERROR,
                        RegisterSmsState.DELETE_ACCOUNT_ERROR -> {
                            // Assumes the payload of an error state is a Throwable; any other type
                            // throws ClassCastException.
                            checkError(it.second as Throwable)
                        }
                        else -> {
                        }
                    }
                }, {
                    // An error in the stream itself ends the subscription, so after this dialog no
                    // further results reach the fragment.
                    UiUtils.showInfoDialog(
                            null, it.localizedMessage, this@RegisterSmsFragment
                    )
                }))
    }

    /**
     * Each field gets its own watcher, and the watcher decides its focus moves from the field's
     * view id.
     */
    private fun addTextWatcher() {
        binding.digit1Et.addTextChangedListener(DigitTextWatcher(binding.digit1Et))
        binding.digit2Et.addTextChangedListener(DigitTextWatcher(binding.digit2Et))
        binding.digit3Et.addTextChangedListener(DigitTextWatcher(binding.digit3Et))
        binding.digit4Et.addTextChangedListener(DigitTextWatcher(binding.digit4Et))
    }

    /**
     * Known server exceptions get specific messages. Any other error gets a generic message chosen
     * by request type, and a request type other than register or delete shows nothing.
     */
    private fun checkError(throwable: Throwable) {
        if (throwable is InvalidCodeException) {
            UiUtils.showInfoDialog(
                    null, getString(R.string.err_invalid_code), this
            )
        } else if (throwable is MissingInstanceException) {
            // Confirming re-requests a code from the view model, for the missing-instance case.
            UiUtils.showOkCancelDialog(
                    null, getString(R.string.err_send_code_again), this, onOkFun = {
                viewModel.requestSmsCode()
            }
            )
        } else if (throwable is AccountBannedException) {
            UiUtils.showInfoDialog(
                    null, getString(R.string.account_banned_msg), this
            )
        } else {
            when {
                args.requestType == SmsRequestType.REGISTER_ACCOUNT.type -> {
                    UiUtils.showInfoDialog(
                            null, getString(R.string.err_register), this
                    )
                }
                args.requestType == SmsRequestType.DELETE_ACCOUNT.type -> {
                    UiUtils.showInfoDialog(
                            null, getString(R.string.err_delete), this
                    )
                }
            }
        }
    }

    private inner class DigitTextWatcher(private val digitEt: EditText) : TextWatcher {
        /**
         * Fires on every change to the fourth field, including clearing it, so onSmsReceived runs
         * on deletions as well as input.
         */
        override fun afterTextChanged(s: Editable) {
            when (digitEt.id) {
                R.id.digit4Et -> {
                    // last digit
                    viewModel.onSmsReceived()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        /**
         * count is the number of characters just inserted. For example, typing 5 into digit2Et
         * gives count 1, which moves focus to digit3Et and puts the cursor after the digit. A
         * backspace gives count 0 and moves focus back one field. A paste of several characters
         * falls into the else branch, and focus stays where it is.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when {
                count == 0 -> {
                    // on delete or backspace
                    when (digitEt.id) {
                        R.id.digit2Et -> {
                            binding.digit1Et.requestFocus()
                        }
                        R.id.digit3Et -> {
                            binding.digit2Et.requestFocus()
                        }
                        R.id.digit4Et -> {
                            binding.digit3Et.requestFocus()
                        }
                    }
                    // After a deletion the field is empty, so 0 is the only valid cursor position.
                    digitEt.setSelection(0)
                }
                count == 1 -> {
                    // on input
                    when (digitEt.id) {
                        R.id.digit1Et -> {
                            binding.digit2Et.requestFocus()
                        }
                        R.id.digit2Et -> {
                            binding.digit3Et.requestFocus()
                        }
                        R.id.digit3Et -> {
                            binding.digit4Et.requestFocus()
                        }
                    }
                    // Places the cursor after the single typed character; this needs at least one
                    // character in the field.
                    digitEt.setSelection(1)
                }
                else -> {
                }
            }
        }
    }
}
