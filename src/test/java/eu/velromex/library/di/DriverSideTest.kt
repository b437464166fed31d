/*
 * Runs the library's driver and rider sides together against a locally started test backend under
 * Robolectric. Each test first calls library, which makes sure the backend is running and sets up
 * VelroMexLibrary, so rider and driver interactors come from the same graph; registerRider signs
 * up a new random rider using the code the backend writes to its SMS log. The tests cover a full
 * cash order, a bid on a transfer, a failed driver login, the simulator's separate graphs, and how
 * pushed JSON messages are typed. Calls that need the main looper go through onMainLooper, which
 * idles the looper while waiting.
 */
package eu.velromex.library.di

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import eu.velromex.TestBackend
import eu.velromex.library.di.simulator.VelroMexLibrarySimulator
import eu.velromex.library.network.exceptions.WrongPasswordException
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.generic.DeviceDisconnect
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DriverHireState
import eu.velromex.library.repository.model.order.KeepAlive
import eu.velromex.library.repository.model.order.OrderMilestone
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import eu.velromex.library.repository.model.transfer.driver.DRIVER_TRANSFER_TYPE
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase
import eu.velromex.library.utils.ServerTime
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DriverSideTest {

    @Test
    fun aDriverLogsInGoesOnlineAndDrivesTheOrderARiderRequests() {
        library()
        val driver = VelroMexLibrary.getDriverAccountInteractor()
        // Login returns the user id and also stores it, as the next line reads it back from the
        // driver details.
        assertEquals(602L, driver.driverLogin(LoginModel("+40700000602", "drive602")).blockingGet().userId)
        assertEquals(602L, driver.getDriverDetails().userId)
        // A relogin (as after a lost instance) types nothing: the stored account gives the credentials.
        assertEquals(602L, driver.driverLogin(LoginModel()).blockingGet().userId)
        // Set before the order is sent, so the driver is already free when the offer goes out.
        driver.sendDriverHireState(DriverHireState.Free, true).blockingAwait()

        val rider = registerRider()
        val orders = VelroMexLibrary.getClientOrderInteractor()
        val requestId = orders.sendOrderRequest(
            OrderRequest(
                pickup = Address("Piata Romana, Bucuresti", lat = 44.4465, long = 26.0975),
                destination = Address("Piata Victoriei, Bucuresti", lat = 44.4524, long = 26.0859),
                paymentMethod = PaymentType.Cash
            )
        ).blockingGet().requestId
        // replay records every status from the start, and connect subscribes now, so each later
        // filter on seen also sees states reached before it subscribed.
        val seen = orders.fetchOrderStatus(requestId, false).replay()
        val watching = seen.connect()

        val driverOrders = VelroMexLibrary.getDriverOrderInteractor()
        // The 30-second timeouts here and below fail the test instead of blocking forever.
        val offer = driverOrders.fetchPendingMessages().ofType(OrderRequest::class.java)
            .filter { it.requestId == requestId }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals(rider, offer.client!!.id)
        // Accepts with the first pickup duration the offer carries.
        driverOrders.acceptOrder(requestId, offer.pickupDurations!!.first()).blockingAwait()

        val accepted = seen
            .filter { it.orderState == OrderState.OnWayToClient }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals(602L, accepted.driverBids!!.first().driver.id)

        // A milestone first reads the last location on the main looper, which this thread runs.
        onMainLooper(driverOrders.sendOrderMilestone(requestId, OrderMilestone.ArrivedAtPickup))
        onMainLooper(driverOrders.sendOrderMilestone(requestId, OrderMilestone.ClientOnBoard))
        // The fare returned by the final milestone must match the amount the rider sees at
        // Destination.
        val fare = onMainLooper(driverOrders.sendOrderMilestone(requestId, OrderMilestone.ArrivedAtDestination)).amount
        val end = seen
            .filter { it.orderState == OrderState.Destination }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals(fare, end.amount)
        // The fare the driver reports is the ride's reported fare for its rider.
        driverOrders.updateTripFare(21.5f).blockingAwait()
        // A zero tolerance works because 21.5 is exact in both Float and Double.
        assertEquals(21.5, orders.fetchOrdersHistoryItem(requestId).blockingGet().fare!!.reported!!, 0.0)
        // Ends the replayed subscription started by connect.
        watching.dispose()
        driver.driverLogout(UserOfflineReason.Logout).blockingAwait()
    }

    @Test
    fun aDriversBidOnAnOpenTransferReachesItsRider() {
        library()
        val rider = registerRider()
        val transferId = VelroMexLibrary.getClientTransferInteractor().transferRequest(
            ClientTransferRequestModel(
                Address("Piata Romana, Bucuresti", lat = 44.4465, long = 26.0975),
                Address("Piata Sfatului, Brasov", lat = 45.6427, long = 25.5887),
                ServerTime.currentTimeSeconds() + 86_400, passengersCount = 1, baggagesCount = 0, childSeatCount = 0, ac = false
            )
        ).blockingGet()
        // The driver logs in only after the transfer exists, then finds it among incoming
        // transfers.
        VelroMexLibrary.getDriverAccountInteractor().driverLogin(LoginModel("+40700000602", "drive602")).blockingGet()

        val transfers = VelroMexLibrary.getDriverTransferInteractor()
        val open = transfers.fetchTransfers(DRIVER_TRANSFER_TYPE.INCOMING_TRANSFERS.toString(), 0, 99, null).blockingGet()
        // single requires exactly one listed transfer with this id.
        assertEquals(rider, open.transfers.single { it.transferId == transferId }.client!!.id)
        transfers.transferBid(transferId, 212.5f).blockingAwait()

        val bids = VelroMexLibrary.getClientTransferInteractor().fetchTransferDetails(transferId).blockingGet().bids
        // The rider sees the driver's bid as 212.5, exact as Float and Double, so no tolerance is
        // needed.
        assertEquals(212.5, bids.single { it.driver.id == 602L }.cost.bid, 0.0)
        VelroMexLibrary.getDriverAccountInteractor().driverLogout(UserOfflineReason.Logout).blockingAwait()
    }

    @Test
    fun aWrongPasswordFailsTheDriverLoginAsSuch() {
        library()
        // awaitDone bounds the wait at 30 seconds before the error is checked.
        VelroMexLibrary.getDriverAccountInteractor().driverLogin(LoginModel("elena.stan@example.com", "wrong"))
            .test().awaitDone(30, TimeUnit.SECONDS).assertError(WrongPasswordException)
    }

    @Test
    fun eachSimulatorSetupBuildsItsOwnGraphAndItsClientLogsInById() {
        val config = library()
        val rider = registerRider()
        // Two setups from the same config, the first one also given the rider's id.
        val first = VelroMexLibrarySimulator.setup(config, forDriverId = 603, forClientId = rider.toInt())
        val second = VelroMexLibrarySimulator.setup(config, forDriverId = 603)
        // Each setup builds its own interactors, while both share the simulator's config.
        assertNotSame(first.getClientAccountInteractor(), second.getClientAccountInteractor())
        assertSame(VelroMexLibrarySimulator.config, first.config)
        assertTrue(first.getDriverOrderInteractor() is SimDriverOrderUseCase)

        val client: SimClientAccountUseCase = first.getClientAccountInteractor()
        // The simulator's client logs in by the rider id alone.
        assertEquals(rider, client.clientLogin(rider).blockingGet().userId)
        assertEquals(rider, client.getClientDetails().userId)
        val simDriver = first.getDriverAccountInteractor()
        assertEquals(603L, simDriver.driverLogin(LoginModel("+40700000603", "drive603")).blockingGet().userId)
    }

    @Test
    fun pushedMessagesAreReadByTheirAction() {
        // toPendingMessage picks the message type from the action field, so the order request
        // keeps its id, pickup and durations.
        val offer = JsonParser.parseString(
            """{"action":"orderRequest","requestId":77,"pickup":{"address":"A","lat":44.4,"long":26.1},"pickupDurations":[3,8]}"""
        ).toPendingMessage()
        assertEquals(77L, (offer as OrderRequest).requestId)
        assertEquals(26.1, offer.pickup!!.long, 0.0)
        assertEquals(listOf(3, 8), offer.pickupDurations)
        // keepAlive and instanceDisconnect map to single shared instances, hence assertSame.
        assertSame(KeepAlive, JsonParser.parseString("""{"action":"keepAlive"}""").toPendingMessage())
        assertSame(DeviceDisconnect, JsonParser.parseString("""{"action":"instanceDisconnect"}""").toPendingMessage())
    }

    /**
     * Subscribes once, then idles the main looper in 50 ms waits until the Single completes or 30
     * seconds pass; assertComplete fails if it did not finish, and single requires exactly one
     * emitted value.
     */
    private fun <T : Any> onMainLooper(single: Single<T>): T {
        val result = single.test()
        val deadline = System.currentTimeMillis() + 30_000
        while (!result.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result.assertComplete().values().single()
    }

    private fun registerRider(): Long {
        val account = VelroMexLibrary.getClientAccountInteractor()
        // A random seven-digit suffix gives each run a new number.
        val phone = "+4073" + (1000000..9999999).random()
        val userId = account.requestClientSms(phone, "sms", true).blockingGet().userId!!
        // Takes the last log line for this phone, in the form "<phone> <code>", and parses the
        // part after the first space as the code.
        val code = File("target/backend/sms.log").readLines().last { it.startsWith("$phone ") }.substringAfter(' ').toInt()
        account.clientRegister(phone, code).blockingGet()
        // The login must return the same user id the SMS request reported.
        assertEquals(userId, account.clientLogin(true, true).blockingGet().userId)
        return userId
    }

    private fun library(): VelroMexConfig {
        // The backend must be running before setup, since the library connects to it.
        TestBackend.ensureRunning()
        VelroMexLibrary.setup(
            VelroMexConfig(
                ApplicationProvider.getApplicationContext(), "VelroMex", 1, "prod.server.example", 2230, 11883,
                5000, 3000, "https://prod.api.example:44331", true, false, GlobalScope, false, "", useFusedLocationApi = false
            )
        )
        // Returns the config the library now holds, which the simulator test builds on.
        return VelroMexLibrary.config
    }
}
