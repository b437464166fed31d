/*
 * Shows a bottom sheet of actions for one favorite address and reports the chosen one to the
 * caller. Each button runs through ClickHelper.executeClickHandler under its own key, passes an
 * Action to the callback and then closes the sheet. When isPredefined is true, the name option and
 * its separator are hidden, so only EditLocation or Delete can be reported. The callback gets null
 * on cancel and is optional, so a sheet without one only closes. The binding is set in
 * onCreateView and first read in initDialog from onViewCreated.
 */
package eu.velromex.client.main.menu.favaddresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import eu.velromex.client.databinding.DialogFavAddressActionsBinding
import eu.velromex.library.R
import eu.velromex.library.utils.ClickHelper

class FavoriteAddressActionsBottomSheetDialog(
    val isPredefined: Boolean,
    val callback: ((Action?) -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogFavAddressActionsBinding

    /** For the system's re-creation only; onCreate then closes the sheet. */
    constructor() : this(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because a DialogFragment's style must be set before its dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        // Made again by the system after a rotation or a restore, the sheet has lost its address
        // and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFavAddressActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
    }

    private fun initDialog() {
        with(binding) {

            // A predefined address keeps its fixed name, so the rename option is removed rather
            // than disabled.
            if (isPredefined) {
                editName.visibility = View.GONE
                separatorName.visibility = View.GONE
            } else {
                editName.setOnClickListener {
                    ClickHelper.executeClickHandler("editName") {
                        // The callback runs before dismiss, so the caller can open its next dialog
                        // while this sheet is still attached.
                        callback?.invoke(Action.EditName)
                        dismiss()
                    }
                }
            }

            editLocation.setOnClickListener {
                ClickHelper.executeClickHandler("editLocation") {
                    callback?.invoke(Action.EditLocation)
                    dismiss()
                }
            }

            delete.setOnClickListener {
                ClickHelper.executeClickHandler("delete") {
                    callback?.invoke(Action.Delete)
                    dismiss()
                }
            }

            // Cancelling the sheet reports no chosen action
            requireDialog().setOnCancelListener {
                callback?.invoke(null)
            }

        }
    }
}
