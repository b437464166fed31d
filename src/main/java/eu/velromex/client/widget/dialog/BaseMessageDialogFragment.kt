/*
 * A dialog base that closes on back and spans the full width while its height wraps the content.
 */
package eu.velromex.client.widget.dialog

import android.view.ViewGroup

open class BaseMessageDialogFragment : BaseDialogFragment(backEnabled = true) {

    override fun onApplyFullScreen() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
