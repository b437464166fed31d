package eu.velromex.client.main.menu.favaddresses

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import eu.velromex.client.R
import eu.velromex.client.adapter.getIcon
import eu.velromex.client.adapter.getTitle
import eu.velromex.client.adapter.isPredefined
import eu.velromex.client.databinding.FragmentFavoriteAddressesBinding
import eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressDialogFragment
import eu.velromex.client.main.order.address.singleaddress.SearchAddressFragment
import eu.velromex.client.utils.isValidAddress
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.client.utils.IIntentParams.EXTRA_ADDRESS
import eu.velromex.client.utils.IIntentParams.EXTRA_ADDRESS_FAVORITE_REQUEST as REQUEST_KEY_EXTRA_ADDRESS_FAVORITE
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment

/**
 * Full-screen list of favorite addresses. Adapter events open the action, search, save or
 * delete-confirmation dialogs.
 */
class FavoriteAddressesFragment : BaseFullScreenDialogFragment(true) {

    private val viewModel: FavoriteAddressesViewModel by viewModels()

    private lateinit var binding: FragmentFavoriteAddressesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavoriteAddressesBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViews()
    }

    private fun setViews() {
        viewModel.favAddressesAdapter.apply {
            addressSelected = { favAddress -> showActionsDialog(favAddress) }
            addressSet = { favAddress -> showSearchAddressDialog(favAddress, isEdit = false) }
            itemDeleted = { favAddress -> showDeleteAddressDialog(favAddress) }
        }

        with(binding.addressesList) {
            adapter = viewModel.favAddressesAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun showSearchAddressDialog(favAddress: FavoriteAddress, isEdit: Boolean) {

        val searchDialog = SearchAddressFragment().apply {
            customTitle = favAddress.getTitle(requireContext(), isValid = true)
            customIcon = favAddress.getIcon(requireContext())
            // An address that fails validation is not passed on, so the search opens without a
            // prefilled address.
            if (favAddress.address.isValidAddress()) {
                extraAddress = favAddress.address
            }
            isFavoriteAddressFlow = true
            // The name prompt appears only when setting a new address for a non-predefined entry.
            // Location edits and predefined entries skip it.
            showFavAddressNameDialog = !favAddress.isPredefined() && !isEdit
            requestKey = REQUEST_KEY_EXTRA_ADDRESS_FAVORITE
        }

        // The listener uses the same key the search dialog reports to. The resultKey check below
        // only handles that key.
        searchDialog.requestKey.let { requestKey ->
            setFragmentResultListener(requestKey) { resultKey, bundle ->
                val address =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable(
                            EXTRA_ADDRESS,
                            Address::class.java
                        )
                    } else {
                        bundle.getSerializable(EXTRA_ADDRESS) as? Address
                    }
                if (address != null) {
                    when (resultKey) {
                        REQUEST_KEY_EXTRA_ADDRESS_FAVORITE -> {
                            viewModel.saveAddress(favAddress.alias, address, isEdit = isEdit)
                        }
                    }
                } else {

                    // No address came back, so the list is reloaded from the view model instead of
                    // saving.
                    viewModel.getFavAddresses()

                }
            }
        }
        searchDialog.show(parentFragmentManager, "SearchAddressFragment")
    }

    private fun showSaveAddressDialog(favAddress: FavoriteAddress) {
        // The list is reloaded only when the dialog reports true.
        val saveAliasFragment = SaveFavoriteAddressDialogFragment(isEditMode = true) { deleteConfirmed ->
            if (deleteConfirmed) {

                viewModel.getFavAddresses()

            }
        }
        saveAliasFragment.address = favAddress.address
        saveAliasFragment.addressAlias = favAddress.alias

        saveAliasFragment.show(parentFragmentManager, "SaveFavoriteAddressFragment")
    }

    private fun showDeleteAddressDialog(favAddress: FavoriteAddress) {
        DialogUtil.showOkCancelDialog(
            message = requireContext().getString(R.string.delete_address_confirmation),
            onOk = {

                viewModel.deleteAddress(favAddress)

            },
            fragmentManager = parentFragmentManager
        )
    }

    private fun showActionsDialog(favAddress: FavoriteAddress) {

        // Delete chosen here removes the address at once. The confirmation dialog is used only for
        // the adapter's delete event.
        FavoriteAddressActionsBottomSheetDialog(favAddress.isPredefined()) {
            // A cancelled sheet reports null, which falls to the empty else branch.
            when (it) {
                Action.EditName -> {
                    showSaveAddressDialog(favAddress)
                }
                Action.EditLocation -> {
                    showSearchAddressDialog(favAddress, isEdit = true)
                }
                Action.Delete -> {
                    viewModel.deleteAddress(favAddress)
                }
                else -> {

                }
            }
        }.show(parentFragmentManager, "FavoriteAddressActionsBottomSheetDialog")

    }

}
