/*
 * Runs the rider's ride flow on MainActivity under Robolectric; each test starts as a registered
 * rider with a stored name and email, on the main screen. requestAndAcceptTheFirstDriver fills
 * pickup and destination through the address search, orders, and accepts the first bid of a chosen
 * list, giving back the driver's name. The trip, review, cancel and chat tests continue from the
 * trip screen that follows. Tests read the activity's MainViewModel for the active order and the
 * chosen bid, and check the backend through the order interactor after the screens act. The
 * navigation controller is taken from the activity's NavHostFragment to confirm where a flow ends.
 */
package eu.velromex.client.main.order

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.ordershistory.details.OrderDetailsFragment
import eu.velromex.client.main.order.address.multiaddress.SearchMultiAddressFragment
import eu.velromex.client.main.order.start.OrderStartFragment
import eu.velromex.client.main.order.start.OrderStartViewModel
import eu.velromex.client.main.order.trip.OrderTripFragment
import eu.velromex.client.utils.background.ForegroundService
import eu.velromex.client.widget.dialog.InfoDialogFragment
import eu.velromex.client.widget.dialog.OrderCancelDialogFragment
import eu.velromex.library.widget.chat.ChatFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Ordering a ride from the main screen as a registered rider, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderRideTest {

    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRiderOnTheMainScreen() {
        val phone = AppRun.registeredRider()
        account.clientUpdate("Ana", "Pop", phone, "ana.pop@example.com", null).blockingAwait()
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    @Test
    fun anOrderShowsEachCategorysPriceAndARideComfortBidLeadsToTheTripWithItsDriver() {
        // The estimate callback runs once the order button is enabled and before it is tapped,
        // while the three category rows show their prices.
        val driver = requestAndAcceptTheFirstDriver(RIDE_COMFORT) { start ->
            val rows = listOf(R.id.taxiPreOrderItem, R.id.rideComfortPreOrderItem, R.id.ridePremiumPreOrderItem).map { start.findViewById<View>(it) }
            // Gives null for a text view that is not on screen, so a hidden row counts as
            // unpriced.
            fun text(row: View, id: Int) = row.findViewById<TextView>(id).takeIf(AppRun::onScreen)?.text?.toString()
            AppRun.until("the three rows priced") { rows.all { text(it, R.id.tv_new_price1).isNullOrBlank().not() } }
            assertEquals(listOf("Taxi", "Ride Comfort", "Ride Premium"), rows.map { text(it, R.id.tv_category) })
            // Three distinct prices show that each category is priced on its own.
            assertEquals(3, rows.map { text(it, R.id.tv_new_price1) }.distinct().size)
        }
        val trip = AppRun.shown<OrderTripFragment>(main).requireView()
        // Checks the navigation graph's current destination as well as the shown fragment.
        assertEquals(R.id.orderTripFragment, navController().currentDestination!!.id)
        assertEquals(driver, trip.findViewById<TextView>(R.id.driverNameTv).text.toString())
    }

    @Test
    fun aRideEndsAtTheReviewAndItsStarsAreStored() {
        requestAndAcceptTheFirstDriver()
        val trip = AppRun.shown<OrderTripFragment>(main).requireView()
        // The trip card's category text begins with 'Taxi • ' because the default list is the taxi
        // one.
        AppRun.until("the trip card") { AppRun.texts(trip).any { it.startsWith("Taxi • ") } }
        // The accepted bid's cost estimate is read now; the end-of-trip review must show it as the
        // cost.
        val cost = mainViewModel().selectedDriverBid.get()!!.costEstimate
        // No visible text may contain 'null' or end with a bare '• ' separator.
        AppRun.texts(trip).forEach { check("null" !in it && !it.endsWith("• ")) { "a text from a field the backend left out: $it" } }
        val requestId = mainViewModel().activeOrderDetails.value!!.id!!
        // The driver reports the client on board after a wait at the pickup, then drives to the destination.
        val review = AppRun.until("the end-of-trip review", 60) { AppRun.visible(main).filterIsInstance<OrderDetailsFragment>().firstOrNull()?.view }
        // The stars are awaited until laid out with a width, since the touch point below is
        // computed from it.
        val stars = AppRun.until("the stars") { review.findViewById<RatingBar>(R.id.ratingBar).takeIf { it.isShown && it.width > 0 } }
        // Two decimals and ' RON', e.g. a cost of 12.5 gives '12.50 RON'; String.format uses the
        // default locale.
        assertEquals(String.format("%.2f RON", cost), review.findViewById<TextView>(R.id.costTv).text.toString())
        // Touches at 3.8/5 of the stars' inner width: for a 500 px bar without padding that is x =
        // 380, inside the fourth star (300 to 400), which the check below expects as rating 4.
        val x = stars.paddingLeft + (stars.width - stars.paddingLeft - stars.paddingRight) * 3.8f / 5
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, stars.height / 2f, 0)) }
        AppRun.click(review, R.id.submitBtn)

        AppRun.shown<OrderStartFragment>(main)
        val orders = VelroMexLibrary.getClientOrderInteractor()
        // until gives back the rating once the history item reports it, and it must be 4.
        assertEquals(4, AppRun.until("the review stored") { orders.fetchOrdersHistoryItem(requestId).blockingGet().rating })
    }

    @Test
    fun aCancelWithAReasonReturnsToOrderStart() {
        requestAndAcceptTheFirstDriver()
        val trip = AppRun.shown<OrderTripFragment>(main)
        val requestId = mainViewModel().activeOrderDetails.value!!.id!!
        // The trip starts the ride's foreground service, which the device runs and lists as running.
        val started = AppRun.until("the ride's service to start") { shadowOf(AppRun.app).nextStartedService }
        assertEquals(ForegroundService.Actions.START.getActionName(), started.action)
        // Robolectric records service starts without running them, so the service is built and
        // started here from that intent; its foreground notification shows it went to the
        // foreground.
        val running = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(running).lastForegroundNotification)
        // Lists the service as running, so code asking ActivityManager for running services finds
        // it.
        shadowOf(main.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(main, ForegroundService::class.java)
        }))
        // Waits for the click listener, since the cancel button is wired after the trip view
        // appears.
        AppRun.until("the trip's buttons") { trip.requireView().findViewById<View>(R.id.cancelBtn).hasOnClickListeners() }
        AppRun.click(trip.requireView(), R.id.cancelBtn)
        val reasons = AppRun.shown<OrderCancelDialogFragment>(main).requireView().findViewById<RecyclerView>(R.id.reasons_list)
        // Tapping the first reason sends the cancel.
        AppRun.until("the reasons") { reasons.findViewHolderForAdapterPosition(0) }.itemView.let(AppRun::tap)
        // The canceled status ends the trip with a notice; its OK goes back to the order start.
        AppRun.click(AppRun.shown<InfoDialogFragment>(main).requireView(), R.id.ok_btn)

        AppRun.shown<OrderStartFragment>(main)
        assertEquals(R.id.orderStartFragment, navController().currentDestination!!.id)
        // Stopping the ride's service is recorded with the ForegroundService component.
        assertEquals(ForegroundService::class.java.name, shadowOf(AppRun.app).nextStoppedService.component!!.className)
        // The first emission for an empty list of known ids must include this request.
        val canceled = VelroMexLibrary.getClientOrderInteractor().fetchCanceledOrders(emptyList()).blockingFirst().canceledOrders
        assertTrue(requestId in canceled)
    }

    @Test
    fun aChatMessageReachesTheBackendAndTheDriversReplyShows() {
        requestAndAcceptTheFirstDriver()
        val trip = AppRun.shown<OrderTripFragment>(main)
        val requestId = mainViewModel().activeOrderDetails.value!!.id!!
        AppRun.until("the trip's buttons") { trip.requireView().findViewById<View>(R.id.buttonChat).hasOnClickListeners() }
        AppRun.click(trip.requireView(), R.id.buttonChat)
        val chat = AppRun.shown<ChatFragment>(main).requireView()
        AppRun.type(chat, R.id.chat_message_et, "I am at the gate")
        AppRun.click(chat, R.id.send_message_btn)

        val messages = chat.findViewById<RecyclerView>(R.id.chat_list)
        // Rows with an avatar view are taken as the driver's; the reply is the first such bound
        // row's text.
        val reply = AppRun.until("the driver's reply") {
            (0 until (messages.adapter?.itemCount ?: 0)).mapNotNull { messages.findViewHolderForAdapterPosition(it)?.itemView }
                .filter { it.findViewById<View>(R.id.avatar_iv) != null }
                .map { it.findViewById<TextView>(R.id.message_tv).text.toString() }.firstOrNull()
        }
        val history = VelroMexLibrary.getClientOrderInteractor().fetchOrderChatHistory(requestId, 0, 10).blockingGet()
        // The backend history holds the sent message, then the reply, in that order.
        assertEquals(listOf("I am at the gate", reply), history.map { it.message })
    }

    @Test
    fun aRideWithoutADestinationIsRefused() {
        val start = AppRun.shown<OrderStartFragment>(main)
        // Only a pickup is set, straight on the view model, so onClickNext finds no destination.
        mainViewModel().pickupAddress.value = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025, addressType = AddressType.PICKUP)
        val viewModel = ViewModelProvider(start)[OrderStartViewModel::class.java]
        viewModel.onClickNext()

        val notice = AppRun.shown<InfoDialogFragment>(main)
        assertEquals(main.getString(R.string.enter_destination), notice.requireView().findViewById<TextView>(R.id.msg_tv).text.toString())
        // The refused ride leaves the pre-order sheet hidden.
        assertEquals(false, viewModel.isPreOrderVisible.value)
    }

    /**
     * Pickup and destination through the address search, the request, then the first bid of the given bids list (taxi, ride
     * comfort, ride premium) accepted; gives the driver's name. [estimated] sees the sheet's estimates before the order.
     */
    private fun requestAndAcceptTheFirstDriver(list: Int = TAXI, estimated: (View) -> Unit = {}): String {
        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        AppRun.until("the request sheet") { AppRun.onScreen(start.findViewById(R.id.pickupEt)) }
        AppRun.click(start, R.id.pickupEt)
        val search = AppRun.shown<SearchMultiAddressFragment>(main).requireView()
        // The dialog focuses its first empty row half a second after it opens.
        val opened = SystemClock.uptimeMillis()
        // Waits until more than 1000 ms of uptime have passed, twice that focus delay, so the late
        // focus does not move away from the row being typed into.
        AppRun.until("the rows to settle") { SystemClock.uptimeMillis() - opened > 1000 }
        chooseAddress(search, 0, "Piata Unirii")
        chooseAddress(search, 1, "Lipscani")
        AppRun.click(search, R.id.save_button)

        val order = start.findViewById<View>(R.id.orderTaxiBtn)
        AppRun.until("cars nearby") { order.isEnabled }
        estimated(start)
        AppRun.tap(order)
        // list is the child index of a bids list inside cardDrivers, TAXI 0 or RIDE_COMFORT 1.
        val accept = AppRun.until("a driver's bid") { bidRow(start, list)?.findViewById<View>(R.id.acceptDriverButton)?.takeIf(AppRun::onScreen) }
        // The row is looked up again after the wait to read the driver's name from the same bid.
        val name = bidRow(start, list)!!.findViewById<TextView>(R.id.driver_name_tv).text.toString()
        // Any visible text containing 'null' or 'nu lei' fails the test.
        AppRun.texts(start).forEach { check("null" !in it && "nu lei" !in it) { "a text from a field the backend left out: $it" } }
        AppRun.tap(accept)
        return name
    }

    private fun chooseAddress(search: View, row: Int, text: String) {
        val rows = search.findViewById<RecyclerView>(R.id.addresses_list)
        fun input() = rows.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<EditText>(R.id.address_edit_text)
        AppRun.until("address row $row") { input() }.apply { requestFocus(); setText(text) }
        val suggestions = search.findViewById<RecyclerView>(R.id.suggestionsRV)
        AppRun.until("a suggestion for $text") { suggestions.findViewHolderForAdapterPosition(0) }.itemView.let(AppRun::tap)
        // Picking a suggestion replaces the typed text, so the wait ends once the row shows
        // different text.
        AppRun.until("$text chosen") { input()?.text?.toString()?.takeIf { it != text } }
    }

    /** The first bid of a list in the bids card, when that list is shown. */
    private fun bidRow(start: View, list: Int): View? =
        (start.findViewById<ViewGroup>(R.id.cardDrivers).getChildAt(list) as RecyclerView).takeIf { it.isShown }?.findViewHolderForAdapterPosition(0)?.itemView

    private fun mainViewModel() = ViewModelProvider(main)[MainViewModel::class.java]

    /**
     * Child indexes of the bids lists inside cardDrivers, as read by bidRow.
     */
    private companion object {
        const val TAXI = 0
        const val RIDE_COMFORT = 1
    }

    /**
     * Takes the activity's first NavHostFragment; first throws if none is attached.
     */
    private fun navController() =
        (main.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController
}
