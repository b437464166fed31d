/*
 * Shows one transfer's details: a trip summary, either the list of driver bids or a single winning
 * bid, and a chat dialog with the driver. onCreateView links MainViewModel into TransferViewModel
 * and that into the screen's own view model, seeds state from the navigation arguments and
 * requests the details. onViewCreated then starts the LiveData and Rx listeners and sets up the
 * views. Each liveTransferDetails emission picks the layout by transfer status, diffs the bids
 * into the adapter and marks loading complete once a non-partial model arrives. Rx events from the
 * view model drive calls, chat and info dialogs, and the fragment's own disposables are cleared
 * with the view and disposed with the fragment.
 */
package eu.velromex.client.main.transfer.details

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.transition.MaterialContainerTransform
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.adapter.TransferBidsAdapter
import eu.velromex.client.databinding.FragmentTransferDetailsBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.TransferViewModel.TransferCommonEvents
import eu.velromex.client.main.transfer.transferViewModels
import eu.velromex.client.main.transfer.biddetails.TransferBidDetailsDialogFragment
import eu.velromex.client.main.transfer.details.TransferDetailsViewModel.LoadingState
import eu.velromex.client.main.transfer.details.TransferDetailsViewModel.TransferDetailsEvents
import eu.velromex.client.utils.RecyclerViewAnimator
import eu.velromex.client.utils.getSnackbarColors
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.widget.chat.ChatFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.roundToInt
import timber.log.Timber

class TransferDetailsFragment : BaseFragment() {

    /**
     * Holds the subscription made in listenForMyEvents. It is cleared in onDestroyView so the next
     * view can subscribe again, and disposed for good in onDestroy.
     */
    private val myEventsDisposable = CompositeDisposable()
    private val transferEventsDisposable = CompositeDisposable()

    private lateinit var binding: FragmentTransferDetailsBinding

    private val args: TransferDetailsFragmentArgs by navArgs()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val transferViewModel: TransferViewModel by transferViewModels()
    private val viewModel: TransferDetailsViewModel by viewModels()

    /**
     * Kept between calls so showChatDialogFragment can reuse a dialog that is still visible
     * instead of stacking a second one.
     */
    private var chatFragment: ChatFragment? = null

    /**
     * Built with the fragment rather than the view, so it outlives view recreation. Its two
     * callbacks are method references to this class.
     */
    private val bidsAdapter = TransferBidsAdapter(::onBidInfoClick, ::onBidAcceptClick)
    /**
     * Recreated for each view in setupBidsList and set to null in onDestroyView, because it holds
     * the RecyclerView and the view's lifecycle scope.
     */
    private var recyclerViewAnimator: RecyclerViewAnimator<ClientTransferBidModel>? =
        null

    /**
     * Prefers the id inside the complete model argument when one was passed, else falls back to
     * the plain transferId argument.
     */
    private val currentTransferId get() = args.completeTransferModel?.transferId ?: args.transferId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view models are linked first, before the binding and fetchTransferDetails below use
        // them.
        transferViewModel.mainViewModel = mainViewModel
        viewModel.transferViewModel = transferViewModel
        binding = FragmentTransferDetailsBinding.inflate(inflater, container, false).apply {
            viewModel = this@TransferDetailsFragment.viewModel
            transferViewModel = this@TransferDetailsFragment.transferViewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // Subscribing here rather than in onViewCreated gives each new view a fresh subscription
        // after onDestroyView cleared the old one.
        listenForMyEvents()
        // Runs before the fetch, so partial details from the arguments are drawn at once in
        // PARTIAL state while the full model loads.
        checkArgs()

        viewModel.fetchTransferDetails(currentTransferId)
        setCustomTitle(getString(R.string.transfer_title_with_id).format(currentTransferId))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForCommonEvents()
        listenForLiveData()
        applySharedElementAnimation()

        viewModel.listenForServerEvents()
        listenForWaitingDialog(viewModel)

        setupTripLayoutContainer()
        setupBidsList()
        setupCollapsibleBidsCountView()
    }

    private fun setupCollapsibleBidsCountView() {
        binding.bidsCountAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = 1 - (verticalOffset.toFloat() / -appBarLayout.totalScrollRange)
            binding.bidsCountCard.apply {
                scaleX = alpha
                scaleY = alpha
            }
        }
    }

    private fun setupBidsList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = bidsAdapter
        // Tied to the view lifecycle scope, so its coroutines stop with the view.
        recyclerViewAnimator = RecyclerViewAnimator(requireContext(), viewLifecycleOwner.lifecycleScope, binding.recyclerView, bidsAdapter)
    }

    private fun setupTripLayoutContainer() {
        binding.tripLayoutContainer.setOnClickListener {
            // The same name is set on the view, registered in the extras and passed as the
            // "transitionName" argument, so the destination can match the shared element.
            binding.tripLayout.root.transitionName = "transition_info"
            val extras = FragmentNavigatorExtras(
                binding.tripLayout.root to binding.tripLayout.root.transitionName
            )
            val bundle = Bundle().apply {
                putSerializable("transitionName", binding.tripLayout.root.transitionName)
            }
            // When findNavControllerSafely returns null, the click does nothing.
            findNavControllerSafely()?.navigate(R.id.toTransferInfoFragment, bundle, null, extras)
        }
    }

    private fun checkArgs() {
        // A complete model passed in is shown as partial details until the fetch replaces it;
        // without one, the state starts at NOTHING.
        args.completeTransferModel?.let {
            transferViewModel.setPartialTransferDetails(it)
            viewModel.loadingState.value = TransferDetailsViewModel.LoadingState.PARTIAL
            refreshTripLayout()
        } ?: run {
            viewModel.loadingState.value = TransferDetailsViewModel.LoadingState.NOTHING
        }

        (args.clientEvent as? ClientEvent.Chat.NextChatMessage)
            ?.let {
                viewModel.fillNewChatMessageEvent(it)
                showChatDialogFragment()
            }
    }

    /**
     * CREATED shows the bids list. Every later status hides it and shows the winner layout,
     * treating the first bid as the selected one.
     */
    private fun setLayoutToState(state: TransferStatus) {

        when (state) {
            TransferStatus.CREATED -> {
                binding.winnerLayout.visibility = View.GONE
                binding.bidsLayout.visibility = View.VISIBLE
            }

            TransferStatus.CANCELED,
            TransferStatus.TIMEOUT -> {
                binding.bidsLayout.visibility = View.GONE
                binding.winnerLayout.apply {
                    // Null when the bid list is empty, which hides the winner layout for canceled
                    // or timed-out transfers.
                    val winningBid = transferViewModel.liveTransferDetails.value?.bids?.getOrNull(0)
                    winningBid?.let {
                        transferViewModel.liveSelectedBid.value = it
                    }
                    visibility = if (winningBid != null) View.VISIBLE else View.GONE
                }
            }

            TransferStatus.IN_PROGRESS,
            TransferStatus.COMPLETED,
            TransferStatus.CONFIRMED,
            TransferStatus.LOST -> {
                binding.winnerLayout.visibility = View.VISIBLE
                binding.bidsLayout.visibility = View.GONE

                transferViewModel.liveTransferDetails.value
                    ?.bids
                    ?.getOrNull(0)
                    ?.let {
                        transferViewModel.liveSelectedBid.value = it
                        // The chat config is refreshed only in this branch, after the selected bid
                        // has changed.
                        chatFragment?.refreshChatConfig()
                    }
            }
        }
    }

    private fun applySharedElementAnimation() {
        // Taking the name from the arguments lets the container transform animate from the source
        // screen into the trip layout.
        args.transitionName?.let {
            binding.tripLayout.root.transitionName = it
        }
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            scrimColor = Color.TRANSPARENT
            containerColor = Color.TRANSPARENT
            fitMode = MaterialContainerTransform.FIT_MODE_WIDTH
            interpolator = DecelerateInterpolator()
            duration = 200
            fadeMode = MaterialContainerTransform.FADE_MODE_THROUGH
        }
    }

    /**
     * Copies the current details into the trip binding. invalidateAll forces a rebind even when no
     * details are available yet.
     */
    private fun refreshTripLayout() {
        transferViewModel.liveTransferDetails.value?.let {
            binding.tripLayout.apply {
                setDestination(it.destination)
                setPickup(it.pickup)
                setDistance(it.distanceAndDuration.distance)
                setDuration(it.distanceAndDuration.duration)
            }
        }
        binding.tripLayout.invalidateAll()
    }

    @Suppress("UNUSED")
    internal fun onBidAcceptClick(bidModel: ClientTransferBidModel) {
        transferViewModel.onBidAcceptClick(bidModel)
    }

    private fun onBidInfoClick(bidModel: ClientTransferBidModel) {
        // Builds three lines of bid info. For bid 123.456, commission 12.6 and effective 110 they
        // read " 123.46", " 13%" and " 110.00", with the currency text after both amounts.
        // String.format follows the default locale, so the decimal separator may be a comma.
        val bidAsking = getString(R.string.transfer_cost_info_driver_bid) +
                String.format(" %1$.2f", bidModel.cost.bid) +
                " ${getString(R.string.currency_ron)}"

        val bidCommission = getString(R.string.transfer_cost_info_commission) +
                String.format(" %d%%", bidModel.cost.commissionPercentage.roundToInt())

        val bidActual = getString(R.string.transfer_cost_info_effective) +
                String.format(" %1$.2f", bidModel.cost.effective) +
                " ${getString(R.string.currency_ron)}"

        // The leading newline and the blank lines between entries space the text out inside the
        // dialog.
        val bidInfo = "\n$bidAsking\n\n$bidCommission\n\n$bidActual"

        DialogUtil.showInfoDialog(
            message = bidInfo,
            fragmentManager = parentFragmentManager
        )
    }

    @Suppress("UNUSED")
    internal fun onBidClick(bidModel: ClientTransferBidModel) {
        transferViewModel.liveSelectedBid.value = bidModel
        TransferBidDetailsDialogFragment().show(childFragmentManager, "TransferBidDetailsFragment")
    }

    private fun listenForLiveData() {
        // Each emission re-runs the whole update, including when a partial model is replaced by
        // the full one.
        transferViewModel.liveTransferDetails.observe(viewLifecycleOwner) {
            setLayoutToState(it.transferStatus)
            Timber.d("Bids received: ${it.bids}")
            // Rows are matched by driver id, so a new bid from the same driver updates that row
            // instead of adding a new one; equals decides whether the row is redrawn.
            bidsAdapter.computeDiffsAndSync(
                newItems = it.bids,
                areItemsTheSame = { item1, item2 ->
                    item1.driver.id == item2.driver.id
                },
                areContentsTheSame = { item1, item2 ->
                    item1 == item2
                }
            )
            // Partial models never mark loading COMPLETE. Only the full fetch does, and that is
            // what releases the doOnDetailsLoaded observers.
            if (!it.partialModel) {
                viewModel.loadingState.value = TransferDetailsViewModel.LoadingState.COMPLETE
            }
            viewModel.refreshWaitingForBids()
            refreshTripLayout()
        }
    }

    private fun showChatDialogFragment() {
        // Returns without effect once the fragment is detached, for example when a snackbar click
        // arrives late.
        if (context == null) {
            return
        }

        // A new dialog is built when there is none or the current one is hidden. The old one is
        // dismissed inside runCatching, so an exception from dismiss is swallowed.
        if (chatFragment == null || chatFragment?.isVisible != true) {
            runCatching {
                chatFragment?.dismiss()
            }
            chatFragment = ChatFragment(
                receiverImgRes = R.drawable.driver_avatar_big,
                senderImgRes = R.drawable.male_avatar_big,
                dialogTitle = getString(R.string.chat_with_driver),
                chatContract = viewModel.chatContract,
                chatSuggestions = viewModel.getClientDetails().chatSuggestions ?: emptyList()
            )
        }

        chatFragment?.let {
            // Showing only a dialog that is not added, not visible and not being removed keeps
            // repeated calls from showing it twice.
            if (!it.isAdded && !it.isVisible && !it.isRemoving) {
                it.show(parentFragmentManager, "ChatFragment")
                // Waits for COMPLETE because the requestId used to clear the chat badge is read
                // from liveTransferDetails.
                doOnDetailsLoaded {
                    transferViewModel.liveTransferDetails.value?.requestId?.let { requestId ->
                        mainViewModel.notificationsBadgeContainer.removeNewChatNotification(requestId)
                    }
                }
            }
        }
    }

    // Runs the action once, as soon as the full transfer details have been loaded
    private fun doOnDetailsLoaded(action: () -> Unit) {
        // An object observer is used so it can remove itself. If loading is already COMPLETE,
        // LiveData delivers that value as soon as the view is active, so the action runs right
        // away. Every call adds its own observer, and each one runs once.
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<LoadingState> {
            override fun onChanged(value: LoadingState) {
                if (value == LoadingState.COMPLETE) {
                    viewModel.loadingState.removeObserver(this)
                    action.invoke()
                }
            }
        })
    }

    private fun listenForMyEvents() {
        // Clearing first keeps a single subscription when this is called again, either after an
        // error or for a new view.
        myEventsDisposable.clear()
        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pair ->
                    Timber.d("MyEvents: $pair")
                    val (event, data) = pair
                    when (event as TransferDetailsEvents) {
                        // The payload must be a CallInfoModel; any other data is ignored.
                        TransferDetailsEvents.PERFORM_CALL -> {
                            (data as? CallInfoModel)?.let {
                                (activity as MainActivity).performCall(it)
                            }
                        }
                        TransferDetailsEvents.OPEN_CHAT -> {
                            showChatDialogFragment()
                        }
                        // The Int payload is formatted by TimeUtils into the message text. The
                        // dialog uses childFragmentManager, while the bid info dialog uses
                        // parentFragmentManager.
                        TransferDetailsEvents.CALL_FORBIDDEN_UNTIL -> {
                            (data as? Int)?.let {
                                val message = getString(R.string.transfer_call_disabled_description)
                                    .format(TimeUtils.getTransferFormattedTime(it))
                                DialogUtil.showInfoDialog(
                                    message = message,
                                    fragmentManager = childFragmentManager
                                )
                            }
                        }
                        TransferDetailsEvents.CHAT_FORBIDDEN_UNTIL -> {
                            (data as? Int)?.let {
                                val message = getString(R.string.transfer_chat_disabled_description)
                                    .format(TimeUtils.getTransferFormattedTime(it))
                                DialogUtil.showInfoDialog(
                                    message = message,
                                    fragmentManager = childFragmentManager
                                )
                            }
                        }
                        // The snackbar is shown only while the chat is not visible, and tapping it
                        // opens the chat.
                        TransferDetailsEvents.NEW_MESSAGE_FROM_RECEIVER -> {
                            val clientEvent = data as ClientEvent
                            if (chatFragment == null || chatFragment?.isVisible != true) {
                                (activity as MainActivity).showTransferChatNotificationSnackbar(
                                    colors = clientEvent.getSnackbarColors(requireContext()),
                                    clickAction = { showChatDialogFragment() }
                                )
                            }
                        }
                    }
                },
                {
                    // On error the stream is resubscribed; clear at the top drops the failed
                    // subscription.
                    listenForMyEvents()
                    Timber.e(it)
                }
            ).also {
                myEventsDisposable.add(it)
            }
    }

    private fun listenForCommonEvents() {
        // Uses BaseFragment's compositeDisposable. There is no observeOn here, so events arrive on
        // whichever thread emits them, unlike in listenForMyEvents.
        compositeDisposable.clear()
        transferViewModel.eventsSubject
            .subscribe(
                { pair ->
                    Timber.d("CommonEvents: $pair")
                    // Only COMMUNICATION_ERROR is handled. The safe cast makes it a no-op when
                    // there is no MainActivity.
                    when (pair.first as TransferCommonEvents) {
                        TransferCommonEvents.COMMUNICATION_ERROR -> {
                            (activity as? MainActivity)?.showCommunicationError()
                        }

                        else -> {}
                    }
                },
                {
                    Timber.e(it)
                    listenForCommonEvents()
                }
            ).also {
                compositeDisposable.add(it)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, keeps these containers usable for the next view's subscriptions.
        transferEventsDisposable.clear()
        myEventsDisposable.clear()
        recyclerViewAnimator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, the containers reject any new subscription, so this runs only when the
        // fragment itself is destroyed.
        myEventsDisposable.dispose()
        transferEventsDisposable.dispose()
    }
}
