/*
 * Hosts the transfer flow's nested navigation graph and turns events from a shared
 * TransferViewModel into dialogs, navigation and bid acceptance. Child fragments get the same
 * TransferViewModel through transferViewModels, which scopes it to the nearest
 * TransferHostFragment ancestor; the host subscribes to its eventsSubject and reacts to each event
 * type. Accepting a bid runs in order: a confirmation dialog hands the bid to onBidAcceptConfirm,
 * a BID_ACCEPT_CONFIRMED event stores the driver id and opens the card selector on the activity
 * graph, and the selector's fragment result calls acceptCurrentDriverBid with that stored id. The
 * id is kept in saved instance state so it survives recreation between those steps. Back presses
 * move up in the nested graph first and fall back to the activity graph.
 */
package eu.velromex.client.main.transfer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentTransferHostBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.TransferViewModel.TransferCommonEvents.*
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidPaymentModel
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.OnBackPressed
import eu.velromex.library.utils.getPenaltyInfoSpannedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import eu.velromex.client.main.transfer.list.TransfersListFragment

class TransferHostFragment : BaseFragment(), OnBackPressed {

    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: FragmentTransferHostBinding

    /**
     * Resolved lazily on first use, which must come after the layout has added the nav host to the
     * child fragment manager; the cast throws if that view is not a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment by lazy {
        childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }
    /**
     * Activity-level controller, distinct from the nested transfer controller below; both may be
     * null, hence the safe calls at every use.
     */
    private val activityNavController by lazy { findNavControllerSafely() }
    private val transferNavController by lazy { navHostFragment.findNavControllerSafely() }
    /**
     * Scoped to this host through transferViewModels, so every child fragment in the nested graph
     * gets this same instance.
     */
    private val viewModel: TransferViewModel by transferViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * -1 means no bid has been chosen yet; set when a bid acceptance is confirmed and read when
     * the card selector result arrives.
     */
    private var lastSelectedBidDriverId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 both on a fresh start (no bundle) and when the key is absent.
        lastSelectedBidDriverId = savedInstanceState?.getLong("state.lastSelectedBidDriverId", -1L) ?: -1L
        // Registered in onCreate so a result posted by the card selector reaches this instance on
        // return, including after recreation.
        setFragmentResultListener("extra.cardselector.request") { _, bundle ->
            (if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable(
                    "extra.cardselector.response",
                    ClientTransferBidPaymentModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(
                    "extra.cardselector.response"
                ) as? ClientTransferBidPaymentModel
            })?.let { cardSelectedForAcceptBid(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("state.lastSelectedBidDriverId", lastSelectedBidDriverId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on each view creation and before children use the transfer view model, so it always
        // points at the current activity view model.
        viewModel.mainViewModel = mainViewModel
        binding = FragmentTransferHostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listenForWaitingDialog(viewModel)

        listenForCommonEvents()

        // Show the up arrow on every screen of the transfer graph except its start
        transferNavController?.addOnDestinationChangedListener { controller, destination, _ ->
            if (controller.graph.startDestinationId != destination.id)
                (activity as MainActivity).setupActionBarWithNavController(transferNavController!!, AppBarConfiguration(emptySet()))
        }
    }

    private fun listenForCommonEvents() {

        // Drops every subscription held in compositeDisposable so a repeat call, after an error or
        // a new view, does not leave duplicate handlers.
        compositeDisposable.clear()

        // Each event carries untyped data; the casts below assume the type paired with each event,
        // and a failed cast inside the handler is routed to the error callback.
        compositeDisposable.add(viewModel.eventsSubject
            .subscribe({ (commonEvent, data) ->
                when (commonEvent) {
                    // A click only opens a confirmation dialog; nothing is accepted until OK.
                    BID_ACCEPT_CLICK -> handleBidAcceptClick(data as ClientTransferBidModel)
                    BID_ACCEPT_CONFIRMED -> {
                        // Stored because the card selector result carries only the payment model,
                        // not the driver.
                        lastSelectedBidDriverId = (data as ClientTransferBidModel).driver.id
                        navigateToCardSelector()
                    }
                    // After the user dismisses the notice, the nested graph is reset to its start
                    // screen.
                    THIS_TRANSFER_CANCELED -> {
                        DialogUtil.showInfoDialog(
                            getString(R.string.transfer_title),
                            getString(R.string.transfer_canceled_description),
                            fragmentManager = parentFragmentManager,
                            primaryAction = {
                                navigateToRoot()
                            }
                        )
                    }
                    THIS_TRANSFER_TIMEOUT -> {
                        DialogUtil.showInfoDialog(
                            getString(R.string.transfer_title),
                            getString(R.string.transfer_timeout_description),
                            fragmentManager = parentFragmentManager,
                            primaryAction = {
                                navigateToRoot()
                            }
                        )
                    }
                    // Data is a Pair of the bid and its penalties list.
                    SHOW_ACCEPT_PENALTIES -> {
                        (data as Pair<*, *>).let {
                            showPenaltiesDialog(
                                it.first as ClientTransferBidModel,
                                it.second as TransferPenaltiesListModel
                            )
                        }
                    }
                    else -> {
                    }
                }
            }, {
                // An error ends the current subscription, so a fresh one is made to keep handling
                // events.
                Logger.e(it)
                // Resubscribe so that events keep being handled after an error
                listenForCommonEvents()
            }))
    }

    private fun navigateToRoot() {
        // inclusive is false, so the start destination itself stays on the back stack.
        transferNavController?.popBackStack(transferNavController!!.graph.startDestinationId, false)
    }

    private fun navigateToCardSelector() {
        // Opens on the activity graph, so the nested transfer screen remains underneath and
        // receives the result on return.
        activityNavController?.navigate(R.id.card_payment_selector)
    }

    /**
     * Cancel does nothing; only OK forwards the bid to the view model.
     */
    private fun handleBidAcceptClick(bidModel: ClientTransferBidModel) {

        DialogUtil.showOkCancelDialog(
            getString(R.string.transfer_title),
            getString(R.string.transfer_bid_accept_confirmation),
            fragmentManager = parentFragmentManager,
            onOk = {
                viewModel.onBidAcceptConfirm(bidModel)
            })
    }

    /**
     * Penalty text is built against the transfer's dateTs, so liveTransferDetails must already
     * hold a value or the !! throws.
     */
    private fun showPenaltiesDialog(bidModel: ClientTransferBidModel, transferPenaltiesListModel: TransferPenaltiesListModel) {

        DialogUtil.showOkCancelDialog(
            getString(R.string.transfer_title),
            spannedMessage = transferPenaltiesListModel.getPenaltyInfoSpannedString(
                viewModel.liveTransferDetails.value!!.dateTs,
                informative = false,
                driver = false
            ),
            fragmentManager = parentFragmentManager,
            onOk = {
                viewModel.onBidPenaltiesConsentAccepted(bidModel)
            })
    }

    /**
     * Pairs the chosen card with the driver id stored at confirmation; that id is still -1 if no
     * confirmation was recorded.
     */
    private fun cardSelectedForAcceptBid(paymentModel: ClientTransferBidPaymentModel) {
        viewModel.acceptCurrentDriverBid(lastSelectedBidDriverId, paymentModel)
    }

    /**
     * Always reports the press as consumed; the activity graph moves up only when the nested
     * controller exists and is already at its start.
     */
    override fun onBackPressed(): Boolean {

        if (transferNavController?.navigateUp() == false)
            activityNavController?.navigateUp()
        return true
    }
}

/**
 * True for the host itself and for any fragment nested under it.
 */
val Fragment.isTransferFragment: Boolean
    get() = transferHostFragment != null

/**
 * Inside the transfer host, but not the transfers list screen.
 */
val Fragment.isTransferItemFragment: Boolean
    get() = isTransferFragment && this !is TransfersListFragment

/**
 * Walks the parent chain starting from this fragment and returns the first TransferHostFragment,
 * or null at the top.
 */
val Fragment.transferHostFragment: Fragment?
    get() {
        var fragment: Fragment? = this
        while (fragment != null) {
            if (fragment is TransferHostFragment) {
                return fragment
            }

            fragment = fragment.parentFragment
        }
        return null
    }

// View models scoped to the enclosing TransferHostFragment, shared by all its child fragments
inline fun <reified VM : ViewModel> Fragment.transferViewModels(
        noinline extrasProducer: (() -> CreationExtras)? = null,
        noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = viewModels<VM>(
        { transferHostFragment!! },
        extrasProducer,
        factoryProducer
)

/**
 * Same walk for any type T; the receiver counts as a match, and the result is null when no
 * ancestor is a T.
 */
inline fun <reified T> Fragment.getParentFragmentOfType(): Fragment? {
    var fragment: Fragment? = this
    while (fragment != null) {
        if (fragment is T) {
            return fragment
        }

        fragment = fragment.parentFragment
    }
    return fragment
}
