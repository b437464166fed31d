/*
 * Drives the order-history screen. It subscribes to a paginated order-history stream and sends
 * each page of paging data, and later the details of a tapped order, to observers through one
 * subject of (event, payload) pairs. The list subscription is held in its own disposable, so
 * restarting it never cancels a detail fetch, which is tracked in the inherited
 * compositeDisposable.
 */
package eu.velromex.client.main.menu.ordershistory

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataAdapter
import androidx.paging.rxjava2.cachedIn
import eu.velromex.client.BaseViewModel
import eu.velromex.client.adapter.OrdersHistoryPagingAdapter
import eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel.OrdersHistoryEvents.ITEM_CLICK
import eu.velromex.client.main.menu.ordershistory.OrdersHistoryViewModel.OrdersHistoryEvents.NEW_HISTORY_ORDERS_FETCHED
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import eu.velromex.library.utils.PagingLoadingState
import eu.velromex.library.utils.setupStatesWithStateFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class OrdersHistoryViewModel : BaseViewModel() {

    /**
     * Set only by setupPagingAdapterWithStateFlow; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerLoadingState: StateFlow<PagingLoadingState>

    private val orderInteractor: ClientOrderUseCase = VelroMexLibrary.clientOrderInteractor

    private val historyDisposable = CompositeDisposable()

    /**
     * Observers get only the events emitted after they subscribe. The payload is paging data for
     * NEW_HISTORY_ORDERS_FETCHED, and either a fetched order or the tapped OrderHistoryItem for
     * ITEM_CLICK.
     */
    val events = PublishSubject.create<Pair<OrdersHistoryEvents, Any?>>()

    /**
     * Built on first access, with a click callback that loads the details of the tapped row.
     */
    val ordersAdapter: OrdersHistoryPagingAdapter by lazy {
        OrdersHistoryPagingAdapter { orderHistoryItem ->
            fetchOrderHistoryItem(orderHistoryItem)
        }
    }

    fun startFetchingHistory() {
        // Drops any earlier list subscription first, so repeated calls leave just one active
        // stream.
        historyDisposable.clear()
        // Stays false if the stream fails before its first page, so that error ends fetching
        // instead of retrying in a loop.
        var delivered = false

        // cachedIn keeps loaded pages in viewModelScope until the ViewModel is cleared.
        @Suppress("ReactiveStreamsUnusedPublisher")
        orderInteractor.fetchOrderHistoryPaginated()
            .observeOn(AndroidSchedulers.mainThread())
            .cachedIn(viewModelScope)
            .subscribe(
            { orders ->
                delivered = true
                events.onNext(NEW_HISTORY_ORDERS_FETCHED to orders)
            },
            { error ->
                Timber.e(error)
                // Restarts the paging stream from scratch after logging, only if this subscription
                // had delivered data; the clear at the top disposes the failed subscription.
                if (delivered) startFetchingHistory()
            })
            .also { historyDisposable.add(it) }
    }

    fun setupPagingAdapterWithStateFlow(adapter: PagingDataAdapter<*, *>) {
        pagerLoadingState = adapter.setupStatesWithStateFlow(
            coroutineScope = viewModelScope,
            shimmerStartThreshold = shimmerStartThreshold,
            minShimmerDuration = minShimmerDuration
        )
    }

    private fun fetchOrderHistoryItem(orderHistoryItem: OrderHistoryItem) {
        orderInteractor
            .fetchOrdersHistoryItem(orderHistoryItem.orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showWaitingDialog() }
            .doFinally { hideWaitingDialog() }
            .subscribe(
                { order ->
                    events.onNext(ITEM_CLICK to order)
                },
                {
                    // On failure the list row itself is sent, so a click still yields an
                    // ITEM_CLICK with the summary data.
                    events.onNext(ITEM_CLICK to orderHistoryItem)
                }
            )
            .also { compositeDisposable.add(it) }
    }

    enum class OrdersHistoryEvents {
        NEW_HISTORY_ORDERS_FETCHED,
        ITEM_CLICK
    }

}
