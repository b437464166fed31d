/*
 * Shows the favourite addresses in a full-screen dialog list whose adapter lives in the view
 * model, so it survives view recreation. The fragment only wires the adapter's callbacks. Picking
 * an address posts it as a fragment result under requestKey and closes the dialog. Deleting first
 * asks for confirmation and then calls the view model's deleteAddress, which reloads the list. The
 * binding is assigned in onCreateView and read by setViews from onViewCreated, so that order must
 * hold.
 */
package eu.velromex.client.main.menu.favaddresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentFavouriteAddressesBinding
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.widget.dialog.BaseFullScreenDialogFragment

class FavouriteAddressesFragment : BaseFullScreenDialogFragment(true) {

    internal val viewModel: FavouriteAddressesViewModel by viewModels()

    private lateinit var binding: FragmentFavouriteAddressesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavouriteAddressesBinding.inflate(inflater, container, false)
        // Gives the layout's data-binding expressions access to the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViews()
    }

    override fun onDestroyView() {
        // Clearing rather than disposing keeps the container reusable if the view is created
        // again; final disposal waits for onDestroy.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun setViews() = with(binding) {
        fragmentToolbar.apply {
            setNavigationIcon(R.drawable.ic_back_action_bar)
            setNavigationOnClickListener {
                onDismissClick()
            }
            setTitle(R.string.fav_addresses)
        }
        // The qualifier is needed because inside with(binding) a bare viewModel would resolve to
        // the binding's own property.
        this@FavouriteAddressesFragment.viewModel.favAddressesAdapter.apply {
            setItemSelected {
                // The caller reads the chosen address under this bundle key.
                setFragmentResult(requestKey, bundleOf("extra.address.favorite" to it.address))
                hideKeyboardAndDismiss(addressesList)
            }
            setItemDeleted {
                // Nothing is deleted unless OK is pressed; cancelling leaves the list untouched.
                UiUtils.showOkCancelDialog(
                    message = requireContext().getString(R.string.delete_address_confirmation),
                    lifecycleOwner = this@FavouriteAddressesFragment,
                    cancelable = true,
                    btnOkListener = {
                        this@FavouriteAddressesFragment.viewModel.deleteAddress(it)
                    }
                )
            }
        }
        addressesList.apply {
            adapter = this@FavouriteAddressesFragment.viewModel.favAddressesAdapter
            layoutManager = LinearLayoutManager(addressesList.context)
        }
    }
}
