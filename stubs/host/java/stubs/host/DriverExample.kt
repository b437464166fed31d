// The library example: what a driver app does with the library, against the backend stand-in. It sets
// the library up, logs driver 601 in and puts it online; a rider signs up, and one run of
// VelroMexLibrarySimulator.setup (for driver 603 and that rider) plays the rider, who requests a ride;
// the driver gets the order, accepts it and moves it through its milestones while the rider's side
// prints each state it sees. Then the rider requests a transfer, the driver finds it among the open
// transfers and bids, and the rider sees that bid. Last, an in-car advertise client connects to the
// broker, listens on its topic, announces itself, reports a page reload and one GPS position from the
// location the host reports, and hears each of them. Run by stubs/host/driver-example through
// JUnitCore (Robolectric hosts it).
package stubs.host

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.di.simulator.VelroMexLibrarySimulator
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.advertise.PageReload
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DriverHireState
import eu.velromex.library.repository.model.order.OrderMilestone
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import eu.velromex.library.repository.model.transfer.driver.DRIVER_TRANSFER_TYPE
import eu.velromex.library.utils.ServerTime
import io.reactivex.Single
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DriverExample {

    @Test
    fun run() {
        TestBackend.ensureRunning()
        val config = VelroMexConfig(
            ApplicationProvider.getApplicationContext(), "VelroMex", 1, "prod.server.example", 2230, 11883,
            5000, 3000, "https://prod.api.example:44331", true, false, GlobalScope, false, "", useFusedLocationApi = false
        )
        VelroMexLibrary.setup(config)

        val account = VelroMexLibrary.getDriverAccountInteractor()
        val driver = account.driverLogin(LoginModel("+40700000601", "drive601")).blockingGet()
        println("driver ${driver.userId} logged in: ${driver.firstName} ${driver.lastName}, ${driver.vehicle?.model}")
        account.sendDriverHireState(DriverHireState.Free, true).blockingAwait()
        println("driver ${driver.userId} is online")

        val riders = VelroMexLibrary.getClientAccountInteractor()
        val phone = "+4074" + (1000000..9999999).random()
        val riderId = riders.requestClientSms(phone, "sms", true).blockingGet().userId!!
        val code = File("target/backend/sms.log").readLines().last { it.startsWith("$phone ") }.substringAfter(' ').toInt()
        riders.clientRegister(phone, code).blockingGet()
        println("rider $riderId signed up with $phone")

        val simulator = VelroMexLibrarySimulator.setup(config, forDriverId = 603, forClientId = riderId.toInt())
        val simDriver = simulator.getDriverAccountInteractor().driverLogin(LoginModel("+40700000603", "drive603")).blockingGet()
        println("simulator: driver ${simDriver.userId} logged in (stays offline)")
        println("simulator: rider ${simulator.getClientAccountInteractor().clientLogin(riderId).blockingGet().userId} logged in by id")
        val rider = simulator.getClientOrderInteractor()
        val requestId = rider.sendOrderRequest(
            OrderRequest(
                pickup = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025),
                destination = Address("Gara de Nord, Bucuresti", lat = 44.4467, long = 26.0747),
                paymentMethod = PaymentType.Cash
            )
        ).blockingGet().requestId
        println("simulator: rider requested ride $requestId")
        val seen = CopyOnWriteArrayList<OrderState>()
        val watching = rider.fetchOrderStatus(requestId, false).filter { it.orderState != seen.lastOrNull() }
            .subscribe { seen += it.orderState!!; println("  rider sees ride $requestId: ${it.orderState}") }

        val orders = VelroMexLibrary.getDriverOrderInteractor()
        val offer = orders.fetchPendingMessages().ofType(OrderRequest::class.java)
            .filter { it.requestId == requestId }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        println("driver got ride $requestId: ${offer.pickup?.address} -> ${offer.destination?.address}, pickup in ${offer.pickupDurations} min")
        orders.acceptOrder(requestId, offer.pickupDurations!!.first()).blockingAwait()
        println("driver accepted ride $requestId")
        account.sendDriverHireState(DriverHireState.OnRoute, true).blockingAwait()
        for (milestone in listOf(OrderMilestone.ArrivedAtPickup, OrderMilestone.ClientOnBoard, OrderMilestone.ArrivedAtDestination)) {
            val reply = onMainLooper(orders.sendOrderMilestone(requestId, milestone))
            println("driver: $milestone" + (reply.amount?.let { ", fare $it" } ?: ""))
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (OrderState.Destination !in seen) {
            check(System.currentTimeMillis() < deadline) { "the rider did not see the ride end" }
            Thread.sleep(100)
        }
        watching.dispose()

        val riderTransfers = VelroMexLibrary.getClientTransferInteractor()
        val transferId = riderTransfers.transferRequest(
            ClientTransferRequestModel(
                Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025),
                Address("Piata Sfatului, Brasov", lat = 45.6427, long = 25.5887),
                startTs = ServerTime.currentTimeSeconds() + 86_400, passengersCount = 2, baggagesCount = 1, childSeatCount = 0, ac = true
            )
        ).blockingGet()
        println("rider $riderId requested transfer $transferId for tomorrow")
        val transfers = VelroMexLibrary.getDriverTransferInteractor()
        val open = transfers.fetchTransfers(DRIVER_TRANSFER_TYPE.INCOMING_TRANSFERS.toString(), 0, 9, null).blockingGet().transfers
        println("driver sees ${open.size} open transfer(s); $transferId: ${open.single { it.transferId == transferId }.run { "${pickup.address} -> ${destination.address}, $passengersCount passengers, rider ${client?.id}" }}")
        transfers.transferBid(transferId, 180f).blockingAwait()
        println("driver bid 180.0 on transfer $transferId")
        val bid = riderTransfers.fetchTransferDetails(transferId).blockingGet().bids.single { it.driver.id == driver.userId }
        println("rider sees driver ${bid.driver.id} (${bid.driver.firstName}) bid ${bid.cost.bid} on transfer $transferId, ${bid.cost.effective} with commission")

        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 44.4355; longitude = 26.1027; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        val ads = VelroMexLibrary.getAdvertiseInteractor()
        val screen = "screen_${driver.userId}"
        val topic = "$screen/ads"
        ads.connect(screen).blockingAwait()
        println("advertise client $screen connected to the broker")
        val heard = LinkedBlockingQueue<PendingMessage>()
        val listening = ads.listen(screen, topic).subscribe { heard += it }
        fun heard(seconds: Long = 10) = heard.poll(seconds, TimeUnit.SECONDS)
            ?.also { println("  advertise listener on $topic got a ${it.javaClass.simpleName} message") }
        // The listener subscribes in the background: the client announces itself until it hears itself.
        do {
            ads.sendConnected(topic).blockingAwait()
            println("advertise: sent connected")
        } while (heard(2) == null)
        val now = ServerTime.currentTimeSeconds()
        ads.sendPageReloaded(topic, PageReload(7, now - 30, now), PageReload(8, now, now + 30)).blockingAwait()
        println("advertise: sent page reload (ad 7 -> ad 8)")
        heard() ?: error("the advertise listener heard nothing")
        val position = onMainLooper(ads.startListenForGpsFeed(topic).firstOrError())
        println("advertise: GPS feed published ${position.coordinates.latitude}, ${position.coordinates.longitude} with ${position.cellInfo?.size ?: 0} cell(s)")
        heard() ?: error("the advertise listener heard nothing")
        listening.dispose()
        ads.disconnect(screen).blockingAwait()
        account.driverLogout(UserOfflineReason.Logout).blockingAwait()
        println("driver ${driver.userId} logged out")
    }

    /** Waits for a call that reads the location on the main looper, which this thread runs. */
    private fun <T : Any> onMainLooper(single: Single<T>): T {
        val result = single.test()
        while (!result.await(50, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        return result.assertComplete().values().single()
    }
}
