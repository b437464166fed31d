/*
 * Shows the account profile screen and wires each of its rows to navigation or a confirmation
 * dialog. On view creation it asks ProfileViewModel for user details, then fills the avatar, the
 * name and a badge on the personal info row. The delete-account row's visibility follows a flag in
 * the activity-scoped MainViewModel, which is observed again on every resume. Logout and account
 * deletion each go through an OK/Cancel dialog before anything happens. The binding is created in
 * onCreateView and read by every later step.
 */
package eu.velromex.client.main.menu.account.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.databinding.FragmentProfileBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.monthpicker.ResolutionHelper

class ProfileFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding

    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Shared with the host activity, so the delete-row flag can be changed outside this fragment.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    override fun onResume() {
        super.onResume()
        // Removing existing observers first keeps only one observer when onResume runs several
        // times for the same view; otherwise each resume would add another.
        mainViewModel.liveSideMenuActionsEnabled.removeObservers(viewLifecycleOwner)
        mainViewModel.liveSideMenuActionsEnabled.observe(viewLifecycleOwner) {
            binding.layoutDeleteAccount.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun setViews() {
        listenForWaitingDialog(viewModel)

        // The avatar and name are read from ViewModel fields inside this callback, so they are
        // expected to be filled by the time it runs.
        viewModel.getUserDetails {
            loadAvatarPhoto(viewModel.profilePicture.get())
            binding.clientNameTv.setText(viewModel.clientName.get())
            UiUtils.attachBadgeOnView(
                requireContext(),
                binding.personalInfoTv
            ) {
                it.setNumber(1)
                // The badge shows 1; its 16 dp vertical and 36 dp horizontal offsets are converted
                // to pixels for the current screen density.
                it.setVerticalOffset(ResolutionHelper.transformDpToPx(16, requireContext()))
                it.setHorizontalOffset(ResolutionHelper.transformDpToPx(36, requireContext()))
            }
        }

        binding.layoutProfile.setOnClickListener {
            // If no NavController is found the tap does nothing; otherwise My Account opens with
            // isRegistration false and isDeleteEnabled true.
            findNavControllerSafely()?.navigate(
                ProfileFragmentDirections.toNavMyAccount()
            )
        }

        binding.layoutCommunication.setOnClickListener { }
        binding.layoutPlaces.setOnClickListener { findNavControllerSafely()?.navigate(ProfileFragmentDirections.toFavoriteAddressesFragment()) }
        binding.layoutLogout.setOnClickListener { showLogoutDialog() }
        binding.layoutDeleteAccount.setOnClickListener { showDeleteAccountConfirmDialog() }
    }

    private fun loadAvatarPhoto(photoUri: Uri?) {
        // A null or Uri.EMPTY value skips the Glide request, so avatarIv keeps its layout image;
        // otherwise the placeholder shows while loading and the result is cropped to a circle.
        if (photoUri != null && photoUri != Uri.EMPTY)
            Glide
                .with(this@ProfileFragment)
                .load(photoUri)
                .placeholder(R.drawable.male_avatar_big)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.avatarIv)
    }

    private fun showLogoutDialog() {
        val message = getString(R.string.account_logout_message)
        DialogUtil.showOkCancelDialog(
            message = message,
            fragmentManager = parentFragmentManager,
            onOk = {
                viewModel.logout {
                    // Runs after logout's callback; finishing the host activity keeps Back from
                    // returning to the signed-in screens.
                    startActivity(Intent(activity, AuthActivity::class.java))
                    activity?.finish()
                }
            }
        )
    }

    private fun showDeleteAccountConfirmDialog() {
        // Both title and message are format templates filled with the app name.
        val title = getString(R.string.delete_account_confirmation_title).format(getString(R.string.app_name))
        val message = getString(R.string.delete_account_confirmation_message).format(getString(R.string.app_name))
        DialogUtil.showOkCancelDialog(
            title,
            message,
            fragmentManager = parentFragmentManager,
            onOk = {
                findNavControllerSafely()?.navigate(ProfileFragmentDirections.toDeleteAccountFragment())
            }
        )
    }
}
