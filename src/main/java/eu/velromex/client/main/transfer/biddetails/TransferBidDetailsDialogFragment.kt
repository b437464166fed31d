/*
 * Shows a full-screen bottom sheet bound to the transfer view model, and closes it when the user
 * taps close or the view model reports a bid acceptance confirmed or the selected bid removed.
 * onCreateView must run before onViewCreated because the click listener reads the binding.
 */
package eu.velromex.client.main.transfer.biddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import eu.velromex.client.databinding.TransferBidInfoBottomSheetFragmentBinding
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.transferViewModels
import eu.velromex.library.widget.dialog.BaseFullScreenBottomSheetDialogFragment
import timber.log.Timber

class TransferBidDetailsDialogFragment : BaseFullScreenBottomSheetDialogFragment() {

    private val viewModel by transferViewModels<TransferViewModel>()

    lateinit var binding : TransferBidInfoBottomSheetFragmentBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = TransferBidInfoBottomSheetFragmentBinding.inflate(inflater, container, false)
        // Lets the layout's LiveData bindings follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForCommonEvents()
        binding.closeBtn.setOnClickListener { dismiss() }
    }

    private fun listenForCommonEvents() {
        compositeDisposable.add(viewModel.eventsSubject.subscribe({
            // Only the first element of each event pair is checked, and every other event type is
            // ignored.
            when (it.first) {
                TransferViewModel.TransferCommonEvents.BID_ACCEPT_CONFIRMED,
                TransferViewModel.TransferCommonEvents.SELECTED_BID_REMOVED -> {
                    dismiss()
                }
                else -> {

                }
            }
        }, {
            // An Rx subscription ends after onError, so the error is logged and a fresh
            // subscription is added to keep listening.
            Timber.e(it)
            listenForCommonEvents()
        }))
    }
}
