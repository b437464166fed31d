// The library example: what a driver app does with the library, against the backend stand-in. It sets
// the library up, logs driver 601 in and puts it online; a rider signs up, and one run of
// VelroMexLibrarySimulator.setup (for driver 603 and that rider) plays the rider, who requests a ride;
// the driver gets the order, accepts it and moves it through its milestones while the rider's side
// prints each state it sees. Run by stubs/host/driver-example through JUnitCore (Robolectric hosts it).
package stubs.host

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.di.simulator.VelroMexLibrarySimulator
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DriverHireState
import eu.velromex.library.repository.model.order.OrderMilestone
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.PaymentType
import io.reactivex.Single
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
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
