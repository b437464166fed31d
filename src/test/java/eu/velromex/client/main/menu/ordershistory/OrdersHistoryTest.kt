/*
 * Exercises the rider's order history screens under Robolectric against the backend behind the
 * library's order interactor. The setup places one cash order and accepts the first announced
 * driver bid. It then confirms boarding, waits for the Destination state and opens MainActivity,
 * so each test starts from that one finished ride. The tests reach the history through the drawer
 * menu, open a row's details, block the ride's driver and unblock them from the blocked list, and
 * follow the paging adapter to its last page. requestId and driverName are filled by the setup and
 * read by the assertions, so the setup must run before any test body.
 */
package eu.velromex.client.main.menu.ordershistory

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.adapter.OrdersHistoryPagingAdapter
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.menu.ordershistory.blockeddrivers.BlockedDriversFragment
import eu.velromex.client.main.menu.ordershistory.details.OrderDetailsFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.PaymentType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Order history, its details and the blocked drivers, reached from the menu after a finished ride. */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryTest {

    /**
     * A getter, so the interactor is looked up on each use rather than once when the test object
     * is built, before the rider is registered.
     */
    private val orders get() = VelroMexLibrary.getClientOrderInteractor()
    private var requestId = 0L
    /**
     * Set by the setup from the accepted bid; the blocked list's row title must start with this
     * name followed by a space.
     */
    private var driverName: String? = null
    private lateinit var main: MainActivity

    @Before
    fun aRiderWithAFinishedRide() {
        AppRun.registeredRider()
        // The returned request id ties every later status wait, driver accept and boarding call to
        // this one order.
        requestId = orders.sendOrderRequest(
            OrderRequest(
                pickup = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025),
                destination = Address("Gara de Nord, Bucuresti", lat = 44.4467, long = 26.0747),
                paymentMethod = PaymentType.Cash
            )
        ).blockingGet().requestId
        // Blocks until the order reaches DriversAnnounced; the first bid's driver is accepted here
        // and is the driver the blocking test later blocks.
        val bid = state(OrderState.DriversAnnounced).driverBids!!.first()
        driverName = bid.driver.firstName
        orders.sendOrderAcceptDriver(requestId, bid.driver.id).blockingAwait()
        // Each state() call blocks for the next reported state, so boarding is confirmed only
        // after the driver is at the pickup, and the ride is finished once Destination arrives.
        state(OrderState.ArrivedAtPickup)
        orders.onBoardConfirmation(requestId).blockingAwait()
        state(OrderState.Destination)
        // MainActivity opens only after the ride is finished, so the history it loads already
        // holds this order.
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    @Test
    fun aFinishedRideShowsInTheHistoryAndItsDetails() {
        // The first row must be this ride, labelled with '#' and the request id, e.g. '#1234' for
        // request 1234.
        val item = row(history())
        assertEquals("#$requestId", item.findViewById<TextView>(R.id.order_id_tv).text.toString())
        AppRun.tap(item)

        val details = AppRun.shown<OrderDetailsFragment>(main).requireView()
        // The details fill in after the fragment is shown, so the destination text is awaited
        // before the pickup is checked without waiting.
        AppRun.until("the details") { details.findViewById<TextView>(R.id.destTv).text.contains("Gara de Nord") }
        assertTrue(details.findViewById<TextView>(R.id.pickupTv).text.contains("Piata Unirii"))
    }

    @Test
    fun aBlockedDriverShowsInTheBlockedListAndLeavesItWhenUnblocked() {
        AppRun.tap(row(history()))
        val details = AppRun.shown<OrderDetailsFragment>(main).requireView()
        // until hands back the block button once it is shown, and that view is then tapped.
        AppRun.until("the block button") { details.findViewById<View>(R.id.blockDriverBtn).takeIf { it.isShown } }.let(AppRun::tap)
        // Checks the backend rather than the screen, so the block is stored before the test goes
        // back to the history.
        AppRun.until("the driver blocked") { orders.fetchBlockedDrivers().blockingGet().isNotEmpty() }
        main.onBackPressedDispatcher.onBackPressed()

        // Back from the details lands on the history, whose blocked drivers entry opens the
        // blocked list.
        AppRun.click(AppRun.shown<OrdersHistoryFragment>(main).requireView(), R.id.blocked_drivers_layout)
        val blocked = AppRun.shown<BlockedDriversFragment>(main).requireView().findViewById<RecyclerView>(R.id.drivers_list)
        val driver = row(blocked)
        assertTrue(driver.findViewById<TextView>(R.id.title).text.startsWith("$driverName "))
        AppRun.tap(driver.findViewById<View>(R.id.unblock_client_button))

        // After the unblock, the empty label, the adapter's count and the backend's blocked list
        // must all agree that nothing is left.
        val empty = AppRun.shown<BlockedDriversFragment>(main).requireView().findViewById<View>(R.id.blocked_drivers_empty_tv)
        AppRun.until("the empty list") { empty.isShown }
        assertEquals(0, blocked.adapter!!.itemCount)
        assertTrue(orders.fetchBlockedDrivers().blockingGet().isEmpty())
    }

    @Test
    fun thePagingStopsAtTheLastPage() {
        val list = history()
        // The history list's adapter is a ConcatAdapter; exactly one of its parts must be the
        // paging adapter, or single() throws.
        val pages = (list.adapter as ConcatAdapter).adapters.filterIsInstance<OrdersHistoryPagingAdapter>().single()
        // Waiting for the first row makes sure the first page has loaded before load states are
        // collected.
        row(list)
        var states: CombinedLoadStates? = null
        // Keeps the latest CombinedLoadStates in states; the collector runs in the activity's
        // lifecycle scope and ends with it.
        main.lifecycleScope.launch { pages.loadStateFlow.collect { states = it } }
        // The block yields null while no state has arrived, which keeps the wait going; it ends
        // once append reports the end of pagination.
        AppRun.until("the end of the history") { states?.append?.endOfPaginationReached }
        // The loaded snapshot must hold exactly one order, this ride.
        assertEquals(listOf(requestId), pages.snapshot().items.map { it.orderId })
    }

    /**
     * Returns the first status of this order in the wanted state; timeout makes blockingFirst
     * throw if none arrives within 60 seconds.
     */
    private fun state(state: OrderState) = orders.fetchOrderStatus(requestId, false)
        .filter { it.orderState == state }.timeout(60, TimeUnit.SECONDS).blockingFirst()

    private fun history(): RecyclerView {
        // Fires the drawer menu's history item directly, without opening the drawer.
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_orders_history, 0)
        return AppRun.shown<OrdersHistoryFragment>(main).requireView().findViewById(R.id.orders_list)
    }

    /**
     * Gives the item view at adapter position 0, with the longer limit of 60 passed to until
     * because rows bind only after the history data loads.
     */
    private fun row(list: RecyclerView): View = AppRun.until("a row", 60) {
        list.findViewHolderForAdapterPosition(0)?.itemView
    }
}
