/*
 * One extension drives the whole flow. It builds the dialog, shows it and sends at once, and the
 * dialog's buttons retry, dismiss or open the transfer list.
 */
package eu.velromex.client.main.transfer

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.findNavControllerSafely
import androidx.lifecycle.ViewModelProvider
import eu.velromex.client.R
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.client.widget.dialog.TransferStateInfoDialog
import eu.velromex.library.utils.SingleCallbacks

/**
 * Sends the transfer form through this fragment's [TransferViewModel] while a [TransferStateInfoDialog] shows the
 * progress; on success the dialog offers to open the new transfer.
 */
fun Fragment.requestTransferWithDialog(form: TransferFormModel, onRequested: () -> Unit) {
    // Scoped to this fragment, so repeated requests from the same fragment share one
    // TransferViewModel.
    val transferViewModel = ViewModelProvider(this)[TransferViewModel::class.java]
    // Stays -1 until a request succeeds. The go-to action reads it at click time, so it sees the
    // id from the success.
    var transferId = -1L
    // Declared lateinit because send and the dialog's own actions refer to the dialog before it is
    // built.
    lateinit var dialog: TransferStateInfoDialog
    val send = {
        transferViewModel.requestTransfer(form, SingleCallbacks(
            onSubscribe = { dialog.showLoading() },
            onSuccess = {
                transferId = it
                onRequested()
                dialog.showSuccess()
            },
            onError = { dialog.showError(it) }
        ))
    }
    dialog = TransferStateInfoDialog(
        goToTransferAction = {
            dialog.dismiss()
            findNavControllerSafely()?.navigate(R.id.nav_my_transfers, bundleOf("jumpToTransferId" to transferId))
        },
        retryAction = { send() },
        dismissAction = { dialog.dismiss() }
    )
    dialog.show(parentFragmentManager, "TransferStateInfoDialog")
    send()
}
