/*
 * Shows a transfer's trip summary and form, both filled from the shared transfer view model's
 * current details, and turns events from two view models into dialogs, a phone call or a
 * communication error message. onCreateView links mainViewModel into transferViewModel and
 * transferViewModel into this screen's own view model, then binds both to the layout.
 * onViewCreated fills the layouts once from the latest details, subscribes to events on the main
 * thread and sets up the shared element transition. The OK buttons of the dialogs lead back into
 * the view models to confirm or carry out a cancellation.
 */
package eu.velromex.client.main.transfer.info

import android.graphics.Color
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentTransferInfoBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.data.toTransferFormModel
import eu.velromex.client.main.transfer.transferViewModels
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.getCancelPenaltySpannedString
import eu.velromex.library.utils.getPenaltyInfoSpannedString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TransferInfoFragment : BaseFragment() {
    
    private lateinit var binding: FragmentTransferInfoBinding
    private val args: TransferInfoFragmentArgs by navArgs()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val transferViewModel: TransferViewModel by transferViewModels()
    private val viewModel: TransferInfoViewModel by viewModels()
    
    private val transferEventsDisposable = CompositeDisposable()
    private val parentEventsDisposable = CompositeDisposable()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These links are set before the binding is inflated and given the view models, so they
        // are in place by the time the layout's expressions read those models.
        transferViewModel.mainViewModel = mainViewModel
        viewModel.transferViewModel = transferViewModel
        
        binding = FragmentTransferInfoBinding.inflate(inflater, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
                this.transferViewModel = this@TransferInfoFragment.transferViewModel
                viewModel = this@TransferInfoFragment.viewModel
            }
        
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        listenForWaitingDialog(viewModel)
        
        refreshTripLayout()
        refreshTransferModel()
        
        listenForCommonEvents()
        listenForMyEvents()
        
        applySharedElementAnimation()
    }
    
    private fun applySharedElementAnimation() {
        // The transition name is applied to the trip layout root only when the navigation argument
        // carries one. It must match the name of the view the previous screen shared.
        args.transitionName?.also { transitionName ->
            binding.tripLayout.root.transitionName = transitionName
        }
        
        // A 200 ms container transform with a transparent scrim and container, so the screen
        // beneath stays visible while the card expands. The content is fitted by width and
        // cross-faded in fade-through mode.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            scrimColor = Color.TRANSPARENT
            containerColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            interpolator = DecelerateInterpolator()
            duration = 200
            fadeMode = MaterialContainerTransform.FADE_MODE_THROUGH
        }
    }
    
    private fun refreshTripLayout() {
        // The details are read once from the current value and not observed, so later changes do
        // not reach this layout. When the value is null, the fields keep their old values, but
        // invalidateAll still forces the binding expressions to be evaluated again.
        transferViewModel.liveTransferDetails.value?.also { transfer ->
            binding.tripLayout.destination = transfer.destination
            binding.tripLayout.pickup = transfer.pickup
            binding.tripLayout.distance = transfer.distanceAndDuration.distance
            binding.tripLayout.duration = transfer.distanceAndDuration.duration
        }
        binding.tripLayout.invalidateAll()
    }
    
    private fun refreshTransferModel() {
        // The details are converted with toTransferFormModel before populating the form. A null
        // value leaves the form untouched.
        transferViewModel.liveTransferDetails.value
            ?.also { transfer ->
                binding.transferForm.populate(transfer.toTransferFormModel())
            }
        
        binding.tripLayout.invalidateAll()
    }
    
    private fun listenForMyEvents() {
        // Clearing first means a resubscription from the error handler replaces the earlier
        // subscription instead of adding a second one beside it.
        compositeDisposable.clear()
        compositeDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                Logger.d { "MyEvent: $event" }
                
                // Each event is a pair of an event type and an untyped payload. PERFORM_CALL uses
                // a safe cast, so a payload that is not a CallInfoModel is ignored. The two
                // penalty events cast their payload directly to TransferPenaltiesListModel.
                when (event.first) {
                    TransferInfoViewModel.TransferInfoEvents.PERFORM_CALL -> {
                        (event.second as? CallInfoModel)
                            ?.let { callInfo ->
                                (activity as MainActivity).performCall(callInfo)
                            }
                    }
                    TransferInfoViewModel.TransferInfoEvents.SHOW_CANCELLATION_POLICY -> {
                        showCancellationPolicy(event.second as TransferPenaltiesListModel)
                    }
                    TransferInfoViewModel.TransferInfoEvents.SHOW_CURRENT_CANCEL_PENALTIES -> {
                        showCurrentCancelPenalties(event.second as TransferPenaltiesListModel)
                    }
                }
            }, { exception ->
                // Resubscribe so the events keep being handled after an error
                listenForMyEvents()
                Logger.e(exception)
            })
        )
    }
    
    private fun listenForCommonEvents() {
        // Cleared before subscribing so that the resubscription in the error handler does not pile
        // up subscriptions.
        parentEventsDisposable.clear()
        parentEventsDisposable.add(transferViewModel.eventsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                Logger.d { "CommonEvents: $event" }
                
                // Only two common event types are handled here. All others fall into the empty
                // else branch.
                when (event.first) {
                    // The error is shown only when the host activity is a MainActivity.
                    TransferViewModel.TransferCommonEvents.COMMUNICATION_ERROR -> {
                        (activity as? MainActivity)?.showCommunicationError()
                    }
                    TransferViewModel.TransferCommonEvents.TRANSFER_CANCEL_CONFIRM -> {
                        showCancelConfirmation()
                    }
                    else -> {
                    }
                }
            }, { exception ->
                Logger.e(exception)
                listenForCommonEvents()
            }))
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        
        // clear() disposes the current subscriptions but keeps the containers usable, so
        // subscriptions added after the view is recreated are kept.
        transferEventsDisposable.clear()
        parentEventsDisposable.clear()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        // After dispose(), any disposable later added to these containers is disposed immediately.
        transferEventsDisposable.dispose()
        parentEventsDisposable.dispose()
    }
    
    private fun showCancelConfirmation() {
        val title = getString(R.string.transfer_cancel_title)
        val message = getString(R.string.transfer_cancel_confirm)
        
        // cancelTransferActionConfirmed runs only when the user presses OK, and cancelling the
        // dialog does nothing.
        DialogUtil.showOkCancelDialog(title, message, yesNo = true, onOk = {
            viewModel.cancelTransferActionConfirmed()
        }, fragmentManager = parentFragmentManager)
    }
    
    private fun showCancellationPolicy(penalties: TransferPenaltiesListModel) {
        val title = getString(R.string.transfer_cancel_title)
        // The penalty text is built against the transfer date, dateTs, taken from the latest
        // transfer details.
        val message: SpannedString = penalties.getPenaltyInfoSpannedString(
            transferViewModel.liveTransferDetails.value!!.dateTs,
            true
        )
        
        DialogUtil.showInfoDialog(
            title = title, spannedMessage = message, fragmentManager = parentFragmentManager
        )
    }
    
    private fun showCurrentCancelPenalties(penalties: TransferPenaltiesListModel) {
        val title = getString(R.string.transfer_cancel_title)
        val message = penalties.getCancelPenaltySpannedString()
        
        // The cancellation request carries penalties.currentPenalty.amount, the same penalty the
        // user was shown in the message.
        DialogUtil.showOkCancelDialog(title, message, yesNo = true, onOk = {
            transferViewModel.cancelCurrentTransfer(penalties.currentPenalty.amount)
        }, fragmentManager = parentFragmentManager)
    }
}
