/*
 * Shows the client's transfers as a paged list with an Active tab and a History tab. onCreate
 * reads the host fragment's arguments. onViewCreated either jumps straight to one transfer's
 * details and skips all list setup, or it subscribes to TransferViewModel events that feed
 * PagingData to the adapter, builds the tabs, wires up the list and chat badges, and adds a filter
 * menu. Selecting a tab writes it to the shared TransferViewModel, which then controls the filter
 * item, the fixed category header above the list and which fetch runs. Rx subscriptions are
 * cleared when the view is destroyed and disposed when the fragment is destroyed.
 */
package eu.velromex.client.main.transfer.list

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.adapter.TransfersListAdapter
import eu.velromex.client.databinding.FragmentTransfersListBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.transfer.TransferHostFragmentArgs
import eu.velromex.client.main.transfer.TransferViewModel
import eu.velromex.client.main.transfer.TransferViewModel.TransferCommonEvents
import eu.velromex.client.main.transfer.transferHostFragment
import eu.velromex.client.main.transfer.transferViewModels
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.UiUtils.withReloadPage
import eu.velromex.client.utils.getCategoryHeaderTitleAndColor
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.widget.filters.FiltersDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class TransfersListFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentTransfersListBinding
    /**
     * Parsed from the host fragment's arguments, not from this fragment's own arguments.
     */
    private lateinit var args: TransferHostFragmentArgs
    private val mainViewModel: MainViewModel by activityViewModels()
    private val transferViewModel: TransferViewModel by transferViewModels()
    private val viewModel: TransfersListViewModel by viewModels()
    /**
     * Makes the jump to details happen once per fragment instance, so when the user returns from
     * details, onViewCreated builds the list normally.
     */
    private var jumpToDetailsPerformed = false
    /**
     * The adapter callbacks, in order: item click, header enabled, next transfer start match, chat
     * badge count, and a header reset that runs on the Active tab only.
     */
    private val listAdapter by lazy {
        TransfersListAdapter(
            ::onTransferClick,
            ::isCategoryEnabled,
            {
                // True for the item whose requestId equals the requestId of the next transfer
                // start held by MainViewModel.
                mainViewModel.liveNextTransferStart.value?.requestId == it.requestId
            },
            {
                // Falls back to 0 when there is no badge map yet or the transfer has no entry in
                // it.
                mainViewModel.notificationsBadgeContainer.chatBadges.value?.get(it) ?: 0
            },
            {
                // Clears the header, then fills it from the first transfer in currentPageTransfers
                // if its text is empty.
                if (isCategoryEnabled()) {
                    clearCategoryHeader()
                    if (binding.transferCategory.text == "") {
                        transferViewModel.currentPageTransfers.values.toList().getOrNull(0)
                            ?.let { showCategoryHeader(it.transferStatus) }
                    }
                }
            }
        )
    }
    private val transferEventsDisposable = CompositeDisposable()
    /**
     * Keeps the fixed header showing the status group of the item at the top of the list while it
     * scrolls.
     */
    private val categoryScrollListener = object : RecyclerView.OnScrollListener() {
        // Starts at -1, and the header is only recomputed when the top position changes.
        var lastUpdatedPos = -1

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Uses the first visible item, even if only part of it shows. If that row's own
            // categoryHeader is on screen, the fixed header instead shows the previous item's
            // status. Example: at position 5 with its row header visible, showCategory(4) runs,
            // and at position 0 the result is -1, which leaves the header unchanged.
            var firstCompletePosition = (binding.recyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()
            val view = binding.recyclerView.findViewHolderForAdapterPosition(firstCompletePosition)?.itemView?.findViewById<TextView>(
                R.id.categoryHeader
            )
            if (isViewOnScreen(view)) {
                firstCompletePosition--
            }
            showCategory(firstCompletePosition)
            super.onScrolled(recyclerView, dx, dy)
        }

        // Maps a position to a transfer by indexing the values of currentPageTransfers in
        // iteration order. lastUpdatedPos is stored even when no transfer is found, so the same
        // position is not looked up again.
        private fun showCategory(itemPos: Int) {
            if (lastUpdatedPos != itemPos) {
                lastUpdatedPos = itemPos
                transferViewModel.currentPageTransfers.values.toList().getOrNull(itemPos)
                    ?.let {
                        if (itemPos != -1) {
                            showCategoryHeader(it.transferStatus)
                        }
                    }
            }
        }
    }
    /**
     * Kept apart from the base compositeDisposable, so restarting one stream never clears the
     * other.
     */
    private val chatBadgesCompositeDisposable = CompositeDisposable()

    /**
     * The category header, its scroll listener and the adapter's header callback depend only on
     * whether the Active tab is selected.
     */
    private fun isCategoryEnabled() = transferViewModel.selectedTab.value == TransferTab.Active

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws NullPointerException if transferHostFragment is null.
        args = transferHostFragment!!.requireArguments().let {
            TransferHostFragmentArgs.fromBundle(
                it
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both view models are linked before the binding is inflated and handed viewModel.
        transferViewModel.mainViewModel = mainViewModel
        viewModel.transferViewModel = transferViewModel
        binding = FragmentTransfersListBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@TransfersListFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When a jump is pending, navigation has already been requested, so nothing else is set up
        // for this view.
        if (checkJumpToDetails()) return

        binding.errorLayout.setOnRetryClickListener { listAdapter.retry() }

        listenForViewEvents()
        initTabLayout()
        initTransfersList()
        listenForChatBadges()
        // The provider is tied to the view lifecycle and is only active while RESUMED.
        // toggleFilters runs after inflation so the filter item matches the current tab.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_transfers, menu)
                toggleFilters()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_filter -> {
                        showOrderFilterDialog()
                        return true
                    }
                    else -> return false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared rather than disposed, so the same containers can accept subscriptions when the
        // next view is created.
        transferEventsDisposable.clear()
        chatBadgesCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        transferEventsDisposable.dispose()
        chatBadgesCompositeDisposable.dispose()
    }

    private fun listenForChatBadges() {
        // Clearing first means repeated calls, including the resubscribe after an error, keep a
        // single subscription.
        chatBadgesCompositeDisposable.clear()
        chatBadgesCompositeDisposable.add(
            mainViewModel.notificationsBadgeContainer.chatBadges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On every emission, each attached TransferItemViewHolder recomputes its
                    // badge, which reads the latest map through the adapter's badge callback.
                    it.forEach { kv ->
                        val transferId = kv.key
                        binding.recyclerView.children.forEach { viewHolder ->
                            (binding.recyclerView.findContainingViewHolder(viewHolder)
                                    as? TransfersListAdapter.TransferItemViewHolder)?.run {
                                calculateBadge()
                            }
                        }
                    }
                }, {
                    Timber.e(it)
                    // Logs the error and resubscribes, because Rx ends a stream after onError.
                    listenForChatBadges()
                })
        )
    }

    private fun checkJumpToDetails(): Boolean {
        // -1 means no jump was requested.
        val jumpToTransferId = args.jumpToTransferId.takeIf { it != -1L && !jumpToDetailsPerformed }
        if (jumpToTransferId != null) {
            // jumpWithClientEvent is passed on to the details destination unchanged.
            findNavControllerSafely()?.navigate(
                TransfersListFragmentDirections.toTransferDetailsFragment(
                    null,
                    jumpToTransferId,
                    null,
                    args.jumpWithClientEvent
                )
            )
            jumpToDetailsPerformed = true
            return true
        }
        return false
    }

    private fun showOrderFilterDialog() {
        // Offers filters for date and status only, and opens with the current filters, or an empty
        // map when none are set.
        val dialog =
            FiltersDialogFragment(
                setOf(FilterOption.TransferDate, FilterOption.ClientTransferStatus),
                viewModel.filters.value ?: linkedMapOf(),
                { newFilters ->
                    viewModel.setNewFilters(newFilters)
                    // New filters are stored first, then the history list is fetched again with
                    // them.
                    viewModel.fetchHistoryTransfers()
                }
            )
        dialog.showIfNotShown(parentFragmentManager, "OrderFilterDialogFragment")
    }

    private fun listenForViewEvents() {
        // compositeDisposable comes from BaseFragment. Clearing it first keeps one events
        // subscription across views and error restarts.
        compositeDisposable.clear()
        compositeDisposable.add(
            transferViewModel.eventsSubject
                .subscribe({
                    Timber.d("eventsSubject: $it")
                    // Each event is a pair of event type and payload. Other event types are
                    // ignored.
                    when (it.first) {
                        TransferCommonEvents.COMMUNICATION_ERROR -> {
                            showCommunicationError()
                        }
                        TransferCommonEvents.TRIGGER_LIST_REFRESH -> {
                            listAdapter.refresh()
                        }
                        TransferCommonEvents.NEW_ACTIVE_TRANSFERS_FETCHED,
                        TransferCommonEvents.NEW_HISTORY_TRANSFERS_FETCHED -> {
                            @Suppress("UNCHECKED_CAST")
                            listAdapter.submitData(lifecycle, it.second as PagingData<ClientTransferModel>)
                        }
                        else -> {
                        }
                    }
                }, {
                    Timber.e(it)
                    // Resubscribes after an error, since the failed stream is finished.
                    listenForViewEvents()
                })
        )
    }

    private fun showCommunicationError() {
        UiUtils.showToast(getString(R.string.communication_error), requireContext())
    }

    /**
     * Navigates with a shared-element transition on tripLayout. transferId is set to -1 and the
     * full model is passed under completeTransferModel. If the id is not in currentPageTransfers,
     * nothing happens.
     */
    private fun onTransferClick(transferId: Long, tripLayout: View) {
        val extras =
            FragmentNavigatorExtras(tripLayout to tripLayout.transitionName)
        val bundle = Bundle().apply {
            putSerializable("transitionName", tripLayout.transitionName)
            putLong("transferId", -1L)
        }
        transferViewModel.currentPageTransfers[transferId]?.let {
            bundle.putSerializable("completeTransferModel", it)
            findNavControllerSafely()?.navigate(
                R.id.toTransferDetailsFragment, bundle,
                navOptions = null, extras
            )
        }
    }

    private fun initTransfersList() {
        binding.recyclerView.adapter =
            listAdapter.withReloadPage(::transfersListReloadPage)
        // The view model is given the plain listAdapter, while the RecyclerView shows the wrapped
        // one.
        viewModel.setupPagingAdapterWithLiveData(listAdapter)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Matches the header and scroll listener to the tab that is selected when the list is
        // built.
        toggleCategoryHeaders()
    }

    /**
     * A view counts as on screen if it is shown and its global visible rect overlaps the full
     * display size taken from system resources.
     */
    fun isViewOnScreen(view: View?): Boolean {
        if (view == null) return false
        if (!view.isShown) return false
        val actualPosition = Rect()
        view.getGlobalVisibleRect(actualPosition)
        return actualPosition.intersect(
            Rect(
                0,
                0,
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
        )
    }

    fun showCategoryHeader(transferStatus: TransferStatus) {
        Timber.d("Update category header to: ${transferStatus.name}")
        // The helper returns a pair of title and text colour for the status.
        with(getCategoryHeaderTitleAndColor(transferStatus, requireContext())) {
            binding.transferCategory.setText(first)
            binding.transferCategory.setTextColor(second)
        }
    }

    private fun clearCategoryHeader() {
        binding.transferCategory.setText("")
        // Also sets a white background. showCategoryHeader changes only the text colour, so the
        // background stays white.
        binding.transferCategory.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
    }

    private fun toggleCategoryHeaders() {
        binding.transferCategory.isVisible = isCategoryEnabled()
        if (isCategoryEnabled()) {
            // Removing before adding keeps the listener from being registered twice when tabs
            // switch.
            binding.recyclerView.removeOnScrollListener(categoryScrollListener)
            binding.recyclerView.addOnScrollListener(categoryScrollListener)
        } else {
            binding.recyclerView.removeOnScrollListener(categoryScrollListener)
        }
    }

    private fun TransfersListFragment.initTabLayoutOnNewTabSelected(tab: TabLayout.Tab?) {
        Timber.d("OnNewTabSelected: ${tab?.position}")
        // A tab position with no matching TransferTab is ignored.
        tab?.let { TransferTab.getByPosition(it.position)?.run { onTabSelected(this) } }
    }

    private fun initTabLayout() {
        val tabLayout = binding.tabLayout

        // Tabs are added in position order so TabLayout indexes match TransferTab.position, which
        // both getByPosition and getTabAt rely on.
        for (tab in TransferTab.allTabs.sortedBy { it.position }) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.tabTitle))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                initTabLayoutOnNewTabSelected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // Selecting the already selected tab does not notify the listener, so it is triggered by hand
        val isEventFromFcm = transferViewModel.selectedTab.value?.position == tabLayout.selectedTabPosition
        transferViewModel.selectedTab.value?.let {
            val preSelectedTab = tabLayout.getTabAt(it.position)
            tabLayout.selectTab(preSelectedTab)
            if (isEventFromFcm) {
                Timber.d("Manually triggered tab selection!")
                initTabLayoutOnNewTabSelected(preSelectedTab)
            }
        }
    }

    private fun onTabSelected(tab: TransferTab) {
        Timber.d("OnTabSelected: $tab")
        // Stored first, because toggleFilters, toggleCategoryHeaders and isCategoryEnabled all
        // read it.
        transferViewModel.selectedTab.value = tab
        toggleFilters()
        toggleCategoryHeaders()
        clearCategoryHeader()
        when (tab) {
            TransferTab.Active -> {
                viewModel.fetchActiveTransfers()
                // Switching to Active drops any filters set on History.
                viewModel.clearFilters()
            }
            TransferTab.History -> {
                viewModel.fetchHistoryTransfers()
            }
        }
    }

    private fun toggleFilters() {
        (activity as? MainActivity)?.getToolbar()?.menu?.findItem(R.id.action_filter)?.isVisible =
            transferViewModel.selectedTab.value.run {
                when (this) {
                    TransferTab.Active -> false
                    TransferTab.History -> true
                    null -> false
                }
            }
    }
}
