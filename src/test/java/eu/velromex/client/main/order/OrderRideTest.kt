package eu.velromex.client.main.order

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.order.address.multiaddress.SearchMultiAddressFragment
import eu.velromex.client.main.order.start.OrderStartFragment
import eu.velromex.client.main.order.trip.OrderTripFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ordering a ride from the main screen as a registered rider, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderRideTest {

    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRiderOnTheMainScreen() {
        AppRun.newInstall()
        val phone = AppRun.newPhone()
        account.requestClientSms(phone, "sms", false).blockingGet()
        account.clientRegister(phone, AppRun.code("sms.log", phone).toInt()).blockingGet()
        account.clientLogin(true, true).blockingGet()
        account.clientUpdate("Ana", "Pop", phone, "ana.pop@example.com", null).blockingAwait()
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    @Test
    fun anOrderWithTwoAddressesReachesTheTripWithTheAssignedDriver() {
        val driver = requestAndAcceptTheFirstDriver()
        val trip = AppRun.shown<OrderTripFragment>(main).requireView()
        assertEquals(R.id.orderTripFragment, navController().currentDestination!!.id)
        assertEquals(driver, trip.findViewById<TextView>(R.id.driverNameTv).text.toString())
    }

    /** Pickup and destination through the address search, the request, then the first bid accepted; gives the driver's name. */
    private fun requestAndAcceptTheFirstDriver(): String {
        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        start.findViewById<View>(R.id.pickupEt).performClick()
        // The address screens are tested on their own: here the multi-address dialog hands back two addresses.
        val search = AppRun.shown<SearchMultiAddressFragment>(main)
        search.setFragmentResult(search.requestKey, bundleOf("extra.addresses" to arrayListOf(
            Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025, addressType = AddressType.PICKUP),
            Address("Strada Lipscani 12, Bucuresti", lat = 44.4313, long = 26.1014, addressType = AddressType.DESTINATION)
        )))
        search.dismiss()

        val order = start.findViewById<View>(R.id.orderTaxiBtn)
        AppRun.until("cars nearby") { order.isEnabled }
        check(order.performClick())
        val accept = AppRun.until("a driver's bid") { firstBid(start) }
        val name = bidName(start)
        check(accept.performClick())
        return name
    }

    private fun firstBid(start: View): View? = bidRow(start)?.findViewById<View>(R.id.accept_driver_button)

    private fun bidName(start: View): String = bidRow(start)!!.findViewById<TextView>(R.id.driver_name_tv).text.toString()

    private fun bidRow(start: View): View? {
        val group = start.findViewById<ViewGroup>(R.id.cardDrivers)
        return (0 until group.childCount).map { group.getChildAt(it) as RecyclerView }
            .firstNotNullOfOrNull { laidOut(it).findViewHolderForAdapterPosition(0)?.itemView }
    }

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun navController() =
        (main.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController
}
