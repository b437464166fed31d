/*
 * Shows the user's account details (first name, last name, email and avatar), lets the user edit
 * and save them, and offers logout, account deletion, email validation and Facebook or Google
 * sign-in. setViews, called from onViewCreated, wires each button to a MyAccountViewModel call and
 * loads the current details. startListenForEvents turns each (state, payload) pair from the view
 * model's updateResultSubject into field errors, a sign-in flow, navigation or a dialog. The
 * navigation args isRegistration and isDeleteEnabled decide which buttons show and where saving,
 * logging out and back presses lead. Both sign-in flows pass loadAvatarPhoto to the view model so
 * it can show the returned photo.
 */
package eu.velromex.client.main.menu.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.databinding.FragmentMyAccountBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.account.MyAccountState.*
import eu.velromex.client.startup.StartupActivity
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.utils.OnBackPressed
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.coroutines.launch

import timber.log.Timber

class MyAccountFragment : BaseFragment(), OnBackPressed {

    private lateinit var binding: FragmentMyAccountBinding
    private val args: MyAccountFragmentArgs by navArgs()
    private val viewModel: MyAccountViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The same instance goes to registerCallback and to logInWithReadPermissions in
     * facebookSignIn, which links the login result to the registered callback.
     */
    private val mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyAccountBinding.inflate(inflater, container, false)
        // Gives the data-binding layout access to the view model's observable fields, such as
        // email and profilePicture.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViews()
    }

    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The delete button is shown only when both the emitted value and the args allow it.
        mainViewModel.liveSideMenuActionsEnabled.removeObservers(viewLifecycleOwner)
        // onResume runs on every return to the foreground, so the removeObservers call above keeps
        // one observer rather than adding another each time. A null value counts as disabled; for
        // example, enabled true with isDeleteEnabled false still hides the button.
        mainViewModel.liveSideMenuActionsEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.deleteAccountBtn.visibility = if (enabled == true && args.isDeleteEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * The return value is the isRegistration argument and does not depend on the keyboard call;
     * the OnBackPressed caller decides what true or false means.
     */
    override fun onBackPressed(): Boolean {
        hideKeyboard()
        return args.isRegistration
    }

    /**
     * Covers all three input fields because any of them may hold focus. onDestroyView calls this
     * before super, while the binding views still exist.
     */
    private fun hideKeyboard() {
        UiUtils.hideKbd(requireContext(), binding.firstnameTv)
        UiUtils.hideKbd(requireContext(), binding.lastnameTv)
        UiUtils.hideKbd(requireContext(), binding.emailTv)
    }

    /**
     * Confirming calls logout; this fragment reacts to the LOGGED_OUT state in
     * startListenForEvents.
     */
    private fun showLogoutDialog() {
        val message: String = getString(R.string.account_logout_message)
        DialogUtil.showOkCancelDialog(
            message = message,
            onOk = {
                viewModel.logout()
            },
            fragmentManager = parentFragmentManager,
        )
    }

    private fun setViews() {
        listenForWaitingDialog(viewModel)
        startListenForEvents()

        // The callback runs once details are loaded. It shows the avatar without an access token
        // and marks the email field when the address still needs confirming.
        viewModel.getUserDetails {
            loadAvatarPhoto(viewModel.profilePicture.get())
            if (viewModel.emailConfirmedVisible.get()) {
                binding.emailLayout.error = getString(R.string.err_email_confirm)
            }
        }

        // When there is no context the check falls back to false, so the online accounts section
        // stays hidden.
        val isGooglePlayAvailable = context?.let {
            SystemUtils.isGooglePlayServicesAvailable(context = it)
        } ?: false
        binding.getOnlineAccountsInfoLayout.visibility = if (isGooglePlayAvailable) View.VISIBLE else View.GONE
        binding.btnLogOut.apply {
            // Logout is offered only in registration mode.
            visibility = if (args.isRegistration) View.VISIBLE else View.GONE
            setOnClickListener {
                showLogoutDialog()
            }
        }

        binding.saveInfoButton.setOnClickListener {
            // A non-null throwable always shows the banned-account message, whatever the error is.
            // On success there are three outcomes: in registration the app restarts at
            // StartupActivity and this activity finishes; if a confirmation email was sent a
            // dialog names the address before the account refresh and back navigation; otherwise
            // it refreshes and goes back straight away.
            viewModel.onSaveAccountClick { isConfirmationSent, throwable ->
                if (throwable == null) {
                    if (args.isRegistration) {
                        val intent = Intent(activity, StartupActivity::class.java).apply {
                            // Tells StartupActivity that all consents are already accepted.
                            putExtra("extra.consents.all.accepted", true)
                        }
                        startActivity(intent)
                        activity?.finish()
                    } else if (isConfirmationSent) {
                        // Built as part1, a space, the email in bold, then part2. The
                        // validate-email dialog below joins part1 and the email without the space.
                        val message: SpannedString = buildSpannedString {
                            append(getString(R.string.email_validated_part1))
                            append(" ")
                            bold {
                                append(viewModel.email.get())
                            }
                            append(getString(R.string.email_validated_part2))
                        }
                        DialogUtil.showInfoDialog(
                            spannedMessage = message,
                            primaryAction = {
                                (activity as? MainActivity)?.clientAccountUpdated()
                                findNavControllerSafely()?.popBackStack()
                            },
                            fragmentManager = parentFragmentManager,
                        )
                    } else {
                        (activity as? MainActivity)?.clientAccountUpdated()
                        findNavControllerSafely()?.popBackStack()
                    }
                } else {
                    val message: String = getString(R.string.account_banned_msg)
                    DialogUtil.showInfoDialog(
                        message = message,
                        fragmentManager = parentFragmentManager,
                    )
                }
            }
        }

        binding.validateEmailBtn.setOnClickListener {
            // The callback runs after the validation email is requested; confirming the dialog
            // hides the button so it is not pressed twice.
            viewModel.onValidateEmailClick {
                val message: SpannedString = buildSpannedString {
                    append(getString(R.string.email_validated_part1))
                    bold {
                        append(viewModel.email.get())
                    }
                    append(getString(R.string.email_validated_part2))
                }
                DialogUtil.showInfoDialog(
                    spannedMessage = message,
                    primaryAction = {
                        binding.validateEmailBtn.visibility = View.GONE
                    },
                    fragmentManager = parentFragmentManager,
                )
            }
        }

        binding.deleteAccountBtn.also {
            // Sets the initial visibility from the args only; the onResume observer later also
            // applies the live side-menu flag.
            it.visibility = if (!args.isDeleteEnabled) View.GONE else View.VISIBLE
            it.setOnClickListener {
                showDeleteAccountConfirmDialog()
            }
        }
    }

    private fun startListenForEvents() {
        // The payload in pair.second is not read here, and any state without a branch is ignored.
        // Each validation error first clears all three field errors, so only one field shows an
        // error at a time.
        val updateAccountSubscriber: Consumer<Pair<MyAccountState, Any?>> = Consumer<Pair<MyAccountState, Any?>> { pair ->
            when (pair.first) {
                FACEBOOK_SIGN_IN -> facebookSignIn()
                GOOGLE_SIGN_IN -> googleSignIn()
                FNAME_NOT_VALID -> {
                    clearFieldsErrors()
                    binding.firstNameLayout.error = getString(R.string.err_name_format)
                }
                LNAME_NOT_VALID -> {
                    clearFieldsErrors()
                    binding.lastNameLayout.error = getString(R.string.err_name_format)
                }
                EMAIL_NOT_VALID -> {
                    clearFieldsErrors()
                    binding.emailLayout.error = getString(R.string.err_email_format)
                }
                // In registration inside AuthActivity's missing-details flow, AuthActivity
                // restarts. In registration elsewhere, including a host that is not AuthActivity,
                // where the cast yields null, the fragment only pops back. Outside registration it
                // always restarts AuthActivity.
                LOGGED_OUT -> {
                    if (args.isRegistration) {
                        if ((requireActivity() as? AuthActivity)?.isMissingUserDetailsFlow() == true) {
                            startAuthActivity()
                        } else {
                            findNavControllerSafely()?.popBackStack()
                        }
                    } else {
                        startAuthActivity()
                    }
                }
                PERMISSION_DENIED_CAMERA,
                PERMISSION_DENIED_GALLERY -> {
                    val deniedPermissionsMessage: String = getString(R.string.allow_permissions)
                    DialogUtil.showInfoDialog(
                        message = deniedPermissionsMessage,
                        primaryAction = {
                            try {
                                // Opens this app's system details screen so the user can grant the
                                // camera or gallery permission there.
                                val intent = Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.fromParts("package", requireContext().packageName, null)
                                }
                                startActivity(intent)
                            } catch (e: Error) {
                                Timber.e(e)
                            }
                        },
                        fragmentManager = parentFragmentManager,
                    )
                }
            }
        }
        // Results are handled on the main thread because they touch views and dialogs. An error
        // shows its localized message and, under RxJava rules, ends this subscription, so later
        // results are not received.
        compositeDisposable.add(viewModel.updateResultSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateAccountSubscriber,
                        Consumer<Throwable> { e ->
                            DialogUtil.showInfoDialog(
                                message = e.localizedMessage,
                                fragmentManager = parentFragmentManager,
                            )
                            e.printStackTrace()
                        })
        )
    }

    /**
     * Finishing the current activity keeps it out of the back stack once AuthActivity opens.
     */
    private fun startAuthActivity() {
        startActivity(Intent(activity, AuthActivity::class.java))
        activity?.finish()
    }

    private fun showDeleteAccountConfirmDialog() {
        // Both strings take the app name as their format argument.
        val title: String = getString(R.string.delete_account_confirmation_title).format(getString(R.string.app_name))
        val message: String = getString(R.string.delete_account_confirmation_message).format(getString(R.string.app_name))
        DialogUtil.showOkCancelDialog(
            title = title,
            message = message,
            onOk = {
                findNavControllerSafely()?.navigate(MyAccountFragmentDirections.toDeleteAccountFragment())
            },
            fragmentManager = parentFragmentManager,
        )
    }

    /**
     * Runs each time FACEBOOK_SIGN_IN arrives and registers the callback on the shared
     * LoginManager instance. The "rerequest" auth type asks again for permissions the user
     * declined earlier. On success the LoginResult is not read; the view model makes its own
     * request and reports the avatar through loadAvatarPhoto.
     */
    private fun facebookSignIn() {
        val loginManager: LoginManager = LoginManager.getInstance()
        loginManager.apply {
            setAuthType("rerequest")
            registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    viewModel.makeFacebookLoginRequest(::loadAvatarPhoto)
                }

                override fun onCancel() {
                    Timber.w("Facebook login canceled!")
                }

                override fun onError(error: FacebookException) {
                    Timber.e(error, "FacebookException")
                }
            })
        }
        loginManager.logInWithReadPermissions(this, mCallbackManager, listOf("email"))
    }

    /**
     * setFilterByAuthorizedAccounts(false) lets the picker show every Google account on the
     * device, not only ones that authorized the app before.
     */
    private fun googleSignIn() {
        val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId("")
            .build()

        val request: GetCredentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val credentialManager: CredentialManager = CredentialManager.create(requireContext())

        // getCredential suspends, so it runs in lifecycleScope tied to the fragment. Any
        // credential other than a Google ID token custom credential is skipped without a message.
        // Parsing errors and GetCredentialException, which includes the user cancelling, are only
        // logged.
        lifecycleScope.launch {
            try {
                val result = credentialManager.getCredential(
                    request = request,
                    context = requireActivity(),
                )

                val credential = result.credential
                if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential: GoogleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                        viewModel.makeGoogleLoginRequest(googleIdTokenCredential, ::loadAvatarPhoto)
                    } catch (e: GoogleIdTokenParsingException) {
                        Timber.e(e, "Received an invalid google id token response")
                    }
                }
            } catch (e: GetCredentialException) {
                Timber.e(e)
            }
        }
    }

    /**
     * A null or empty Uri leaves the current image unchanged. With a token the image loads through
     * the authorized path; getUserDetails passes only the Uri, so its token is null.
     */
    private fun loadAvatarPhoto(photoUri: Uri?, accessToken: String? = null) {
        if (photoUri == null || photoUri == Uri.EMPTY) return
        if (accessToken != null) {
            binding.avatarIv.setImageUriAuthorized(photoUri, accessToken)
        } else {
            binding.avatarIv.setImageUri(photoUri)
        }
    }

    /**
     * Also clears the email confirmation error set after loading user details.
     */
    private fun clearFieldsErrors() {
        binding.emailLayout.error = null
        binding.firstNameLayout.error = null
        binding.lastNameLayout.error = null
    }
}
