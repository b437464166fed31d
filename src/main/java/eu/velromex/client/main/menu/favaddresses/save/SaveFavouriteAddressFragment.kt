/*
 * A full-screen dialog that lets the user save an address as a named favourite. The caller sets
 * address and notes before the view is created, and onCreateView copies them into the view model
 * that the layout binds to. Once the view exists, the fragment focuses the name field after a
 * short delay. It then dismisses itself when the view model's subject reports either close or
 * save.
 */
package eu.velromex.client.main.menu.favaddresses.save

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import eu.velromex.client.databinding.FragmentSaveFavouriteAddressBinding
import eu.velromex.client.widget.dialog.BaseFullScreenDialogFragment
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.UiUtils

class SaveFavouriteAddressFragment : BaseFullScreenDialogFragment() {

    private val viewModel: SaveFavouriteAddressViewModel by viewModels()
    /**
     * Defaults to an empty pickup address, and it is read only once, in onCreateView, so the
     * caller must set it before the view is created.
     */
    var address = Address.emptyAddress(AddressType.PICKUP)
    var notes: String = ""
    private lateinit var binding: FragmentSaveFavouriteAddressBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // These are copied before inflation so the bound layout starts with these values, and
        // later changes to the fragment's fields do not reach the view model.
        viewModel.address.set(address)
        viewModel.notes.set(notes)
        binding = FragmentSaveFavouriteAddressBinding.inflate(inflater, container, false).apply {
            viewModel = this@SaveFavouriteAddressFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    private fun setViews() {
        // The toolbar's navigation button dismisses through onDismissClick directly, not through
        // the view model's CLICK_CLOSE event.
        binding.fragmentToolbar.setNavigationOnClickListener { onDismissClick(binding.favNameEt) }
        // Focus the name field and open the keyboard after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            binding.favNameEt.requestFocus()
            UiUtils.showKbd(context, binding.favNameEt)
        }, 500)

        // The subscription goes into compositeDisposable with the others held there, and stream
        // errors are only printed.
        compositeDisposable.add(
            viewModel.saveAddressSubject.subscribe({
                when (it) {
                    // Both states hide the keyboard and dismiss, because the save call has already
                    // run in the view model before CLICK_SAVE is emitted.
                    SaveAddressState.CLICK_CLOSE, SaveAddressState.CLICK_SAVE -> hideKeyboardAndDismiss(
                        binding.favNameEt
                    )
                }
            }, Throwable::printStackTrace)
        )
    }
}
