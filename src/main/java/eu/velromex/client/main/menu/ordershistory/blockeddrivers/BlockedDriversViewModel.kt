/*
 * Runs the blocked-drivers screen by loading the drivers into an adapter whose callbacks drive the
 * rest of the flow. A row click fetches the order history item for its blockedRequestId and sends
 * DRIVER_CLICK with that item on events; an action click unblocks the driver and then reloads the
 * list. Each request shows the waiting dialog on subscribe and hides it when done, handles results
 * on the main thread, and is added to compositeDisposable. Failures are only logged.
 */
package eu.velromex.client.main.menu.ordershistory.blockeddrivers

import androidx.databinding.ObservableBoolean

import eu.velromex.client.BaseViewModel
import eu.velromex.client.adapter.BlockedDriversAdapter
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.usecase.usecases.ClientOrderUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class BlockedDriversViewModel : BaseViewModel() {
  enum class Events {
    DRIVER_UNBLOCKED_SUCCESS,
    DRIVER_UNBLOCKED_ERROR,
    DRIVER_CLICK
  }

  private val orderInteractor: ClientOrderUseCase = VelroMexLibrary.getClientOrderInteractor()
  /**
   * A PublishSubject gives subscribers only the events sent after they subscribe; the second value
   * of the pair carries the payload.
   */
  val events: PublishSubject<Pair<Events, Any?>> =
      PublishSubject.create<Pair<Events, Any?>>()
  var lastWasError: Boolean = false
  var blockedDriversAdapter: BlockedDriversAdapter =
      BlockedDriversAdapter(itemClickListener={ this.fetchOrderHistoryItem(it.blockedRequestId) },
          actionClickListener={ this.unblockDriver(it) }
      )

  val listEmpty: ObservableBoolean = ObservableBoolean(false)

  fun fetchBlockedDrivers() {
    compositeDisposable.add(orderInteractor.fetchBlockedDrivers()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { showWaitingDialog() }
        .doFinally {
          hideWaitingDialog()
          // This runs in doFinally, so the empty flag is refreshed after both success and failure,
          // using the adapter's count once addItems has run.
          listEmpty.set(blockedDriversAdapter.itemCount == 0)
        }
        .subscribe({ fetchedDrivers ->
          blockedDriversAdapter.addItems(fetchedDrivers)
        }, {
          Timber.e(it)
        }))
  }

  private fun fetchOrderHistoryItem(requestId: Long) {
    compositeDisposable.add(orderInteractor.fetchOrdersHistoryItem(requestId)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { showWaitingDialog() }
        .doFinally { hideWaitingDialog() }
        .subscribe({
          events.onNext(Events.DRIVER_CLICK to it)
        }, {
          Timber.e(it)
        }))
  }

  private fun unblockDriver(driver: OrderDriver) {
    compositeDisposable.add(orderInteractor.unblockDriver(driver.id.toInt())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { showWaitingDialog() }
        .doFinally {
          hideWaitingDialog()
          // Reload the list whether or not the unblock succeeded
          fetchBlockedDrivers()
        }
        .subscribe({ }, { Timber.e(it) }))
  }
}
