/*
 * Shows a full-screen bottom sheet where the user names and saves a favorite address, or edits one
 * when isEditMode is set. The caller sets address and addressAlias before the dialog is created,
 * and they are copied into the view model once. Saving goes through the view model. On success the
 * callback receives true and the dialog closes, while cancelling reports false.
 */
package eu.velromex.client.main.menu.favaddresses.save

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import eu.velromex.client.databinding.DialogSaveFavoriteAddressBinding
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.dialog.BaseFullScreenBottomSheetDialogFragment

class SaveFavoriteAddressDialogFragment(
    val isEditMode: Boolean = false,
    val callback: ((isAddressUpdated: Boolean) -> Unit)? = null
) :
    BaseFullScreenBottomSheetDialogFragment(true) {

    private lateinit var binding: DialogSaveFavoriteAddressBinding
    private val viewModel by viewModels<SaveFavoriteAddressViewModel>()
    var address: Address? = null
    var addressAlias: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Values are copied only on first creation. After a restore these fields hold their
        // defaults again, and copying them would overwrite what the view model kept.
        if (savedInstanceState == null) {
            viewModel.address.set(address)
            viewModel.addressAlias.set(addressAlias)
            // oldAlias records the alias the dialog opened with, separate from addressAlias.
            viewModel.oldAlias.set(addressAlias)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSaveFavoriteAddressBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // A lifecycle owner is needed for the binding to follow observable data from the view
        // model.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDialog()
    }

    private fun initDialog() {
        // Focus and the keyboard are requested 500 ms after the view is created, not at once.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.favNameEt.requestFocus()
            UiUtils.showKbd(context, binding.favNameEt)
        }, 500)

        binding.saveBtn.setOnClickListener {
            ClickHelper.executeClickHandler("saveBtn") {
                viewModel.onSaveAddressClick(isEditMode) {
                    callback?.invoke(true)
                    hideKeyboardAndDismiss(binding.favNameEt)
                }
            }
        }

        // Puts the cursor at the end of any prefilled name.
        binding.favNameEt.setSelection(binding.favNameEt.length())

        requireDialog().setOnCancelListener {
            callback?.invoke(false)
        }
    }
}
