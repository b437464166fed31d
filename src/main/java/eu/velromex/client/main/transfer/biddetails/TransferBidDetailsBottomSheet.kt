/*
 * Shows a bid's information in a bottom sheet whose layout is data-bound to the TransferViewModel.
 * Once the view exists, the sheet is forced fully expanded. It also subscribes to the view model's
 * event stream and closes itself when the selected bid is removed or its acceptance is confirmed.
 * The subscription lives in one CompositeDisposable, which is cleared with the view and disposed
 * with the fragment.
 */
package eu.velromex.client.main.transfer.biddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import eu.velromex.client.R
import eu.velromex.client.databinding.TransferBidInfoBottomSheetFragmentBinding
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.TransferViewModel.TransferCommonEvents
import eu.velromex.client.main.transfer.transferViewModels

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class TransferBidDetailsBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: TransferViewModel by transferViewModels()
    val compositeDisposable = CompositeDisposable()
    lateinit var binding: TransferBidInfoBottomSheetFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransferBidInfoBottomSheetFragmentBinding.inflate(inflater, container, false).apply {
            // The view's lifecycle owner lets LiveData expressions in the layout update while the
            // view is alive.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@TransferBidDetailsBottomSheet.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBottomSheet()
        listenForCommonEvents()

        binding.closeBtn.setOnClickListener { dismiss() }
    }

    private fun listenForCommonEvents() {
        compositeDisposable.add(viewModel.eventsSubject.subscribe({
            Timber.d("CommonEvents: $it")
            // Each event's first element picks the reaction, and every event other than these two
            // is ignored.
            when (it.first) {
                TransferCommonEvents.SELECTED_BID_REMOVED -> dismiss()
                TransferCommonEvents.BID_ACCEPT_CONFIRMED -> dismiss()
                else -> {
                }
            }
        }, {
            Timber.e(it)
            // Resubscribe so later events are still handled after an error
            listenForCommonEvents()
        }))
    }

    private fun initBottomSheet() {
        // The sheet is found by the Material design_bottom_sheet id, and if the dialog, window or
        // view is missing, nothing is changed.
        dialog?.window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            (BottomSheetBehavior.from(it)).apply {
                // With skipCollapsed set, a downward drag from the expanded state hides the sheet
                // instead of stopping at the collapsed height.
                skipCollapsed = true
                isFitToContents = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() drops the subscriptions but keeps the container usable, so a recreated view can
        // subscribe again. dispose() in onDestroy then shuts the container for good.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
