/*
 * Shows the user's paged order history in a list and reacts to view-model events: a clicked item
 * opens its details, and newly fetched paging data is submitted to the list adapter. onViewCreated
 * wires things in a fixed order: the wait-dialog observer, the adapter, the event subscription,
 * then the retry and blocked-drivers click handlers, and only after that asks the view model to
 * start fetching. The paging adapter belongs to the view model, so the fragment only attaches it
 * to the list and feeds it data. The event subscription is held in a field that lives as long as
 * the fragment, not its view.
 */
package eu.velromex.client.main.menu.ordershistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import eu.velromex.client.BaseFragment
import eu.velromex.client.databinding.FragmentOrdersHistoryBinding
import eu.velromex.client.databinding.OrderHistoryItemPlaceholderBinding
import eu.velromex.client.utils.UiUtils.withReloadPage
import eu.velromex.library.repository.model.history.OrderHistoryItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class OrdersHistoryFragment : BaseFragment() {

    private val viewModel: OrdersHistoryViewModel by viewModels()

    private lateinit var binding: FragmentOrdersHistoryBinding
    private val eventsDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout binds to the view model directly and uses the view's lifecycle, so bound
        // LiveData stops updating once the view is destroyed.
        binding = FragmentOrdersHistoryBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.waitingVisible.observe(viewLifecycleOwner) {
            when (it) {
                true -> showWaitDialog()
                false -> hideWaitDialog()
            }
        }

        setupAdapter()
        listenForEvents()
        // Retry asks the paging adapter to repeat its failed load instead of restarting the whole
        // fetch.
        binding.fullPageError.setOnRetryClickListener {
            viewModel.ordersAdapter.retry()
        }
        binding.blockedDriversLayout.setOnClickListener(
            Navigation.createNavigateOnClickListener(OrdersHistoryFragmentDirections.toBlockedDriversList())
        )
        viewModel.startFetchingHistory()
    }

    override fun onDestroyView() {
        viewModel.waitingVisible.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    private fun setupAdapter() {
        with(binding.ordersList) {
            adapter = viewModel.ordersAdapter.withReloadPage { inflater, parent, attachToParent ->
                OrderHistoryItemPlaceholderBinding.inflate(inflater, parent, attachToParent).also {
                    it.separator.visibility = View.GONE
                }
            }
            layoutManager = LinearLayoutManager(context)
        }
        viewModel.setupPagingAdapterWithStateFlow(viewModel.ordersAdapter)
    }

    /**
     * clear() drops a subscription left from an earlier view of this same fragment instance, so
     * events are not handled twice after the view is recreated.
     */
    private fun listenForEvents() {
        eventsDisposable.clear()
        eventsDisposable.add(viewModel.events.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                when (pair.first) {
                    OrdersHistoryViewModel.OrdersHistoryEvents.ITEM_CLICK -> {
                        findNavControllerSafely()?.navigate(
                            OrdersHistoryFragmentDirections.toNavOrderDetails(pair.second as OrderHistoryItem)
                        )
                    }
                    OrdersHistoryViewModel.OrdersHistoryEvents.NEW_HISTORY_ORDERS_FETCHED -> {
                        // Submission is tied to the fragment's own lifecycle, not the view's.
                        viewModel.ordersAdapter.submitData(
                            lifecycle,
                            pair.second as PagingData<OrderHistoryItem>
                        )
                    }
                }
            }) { throwable -> Timber.e(throwable) })
    }
}
