/*
 * Checks the library's global entry point against a local test backend: setting it up, the
 * interactors it hands out, and a full ride from sign-up to an accepted driver. Both tests call
 * library(), which starts the backend, calls setup and then reads back the config the library
 * stored. Setup state lives in the VelroMexLibrary singleton and is shared by every test in the
 * process, so whichever test runs first fixes the config. The ride test registers a new phone
 * number by SMS code, logs in, sends an order, and then waits on the order status stream twice:
 * first for driver bids, then for the accepted driver on the way.
 */
package eu.velromex.library.di

import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.usecase.usecases.ClientAccountInteractor
import eu.velromex.library.usecase.usecases.ClientOrderInteractor
import eu.velromex.library.usecase.usecases.ClientTransferInteractor
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VelroMexLibraryTest {

    @Test
    fun setupBuildsTheGraphOnceAndItsClientInteractorsWork() {
        val config = library()
        // library() has already run setup, so a second call with a newly built config must return
        // false; the identity check on the next line proves the stored config was not replaced.
        assertFalse(VelroMexLibrary.setup(config()))
        assertTrue(VelroMexLibrary.config === config)

        assertTrue(VelroMexLibrary.getClientAccountInteractor() is ClientAccountInteractor)
        assertTrue(VelroMexLibrary.getClientOrderInteractor() is ClientOrderInteractor)
        assertTrue(VelroMexLibrary.getClientTransferInteractor() is ClientTransferInteractor)
    }

    @Test
    fun aNewRiderRegistersLogsInAndGetsADriver() {
        library()
        val account = VelroMexLibrary.getClientAccountInteractor()
        // Only a run in which no user is stored yet expects the login to be refused; once an
        // earlier run has registered a user, this check is skipped.
        if (account.getClientDetails().userId == null) {
            // StartupViewModel turns this error into MISSING_LOGIN_DETAILS, and StartupActivity then opens the sign-in.
            account.clientLogin(true, true).test().assertError(MissingLoginDetailsException)
        }
        // A random seven-digit suffix gives each run a new phone number, so registration starts
        // from an unknown rider rather than an existing one.
        val phone = "+4072" + (1000000..9999999).random()
        val userId = account.requestClientSms(phone, "sms", true).blockingGet().userId
        // The backend writes each code it sends to sms.log as the phone, a space, then the code.
        // Taking the last matching line reads the newest code for this number, and the trailing
        // space keeps a longer number with the same prefix from matching.
        val code = File("target/backend/sms.log").readLines().last { it.startsWith("$phone ") }.substringAfter(' ').toInt()
        assertEquals(userId, account.clientRegister(phone, code).blockingGet().userId)
        assertEquals(userId, account.clientLogin(true, true).blockingGet().userId)

        val orders = VelroMexLibrary.getClientOrderInteractor()
        val request = OrderRequest(
            pickup = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025),
            destination = Address("Gara de Nord, Bucuresti", lat = 44.4467, long = 26.0747),
            paymentMethod = PaymentType.Cash
        )
        val requestId = orders.sendOrderRequest(request).blockingGet().requestId
        // The status stream emits state after state, and the filter waits for the first
        // DriversAnnounced. If no bid arrives within 20 seconds, timeout raises an error that
        // blockingFirst rethrows, which fails the test instead of hanging it.
        val announced = orders.fetchOrderStatus(requestId, false)
            .filter { it.orderState == OrderState.DriversAnnounced }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        val driver = announced.driverBids!!.first().driver
        // Accepting the first bidder should move the order to OnWayToClient. The next wait checks
        // that the accepted bid names the same driver and that a driver position is present.
        orders.sendOrderAcceptDriver(requestId, driver.id).blockingAwait()
        val accepted = orders.fetchOrderStatus(requestId, false)
            .filter { it.orderState == OrderState.OnWayToClient }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(driver.id, accepted.driverBids!!.first().driver.id)
        assertNotNull(accepted.driverPosition)
    }

    /**
     * Starts the backend before setup, so the clients in the graph have something to connect to.
     * It returns the config the library holds, which is the one from the first setup in the
     * process.
     */
    private fun library(): VelroMexConfig {
        TestBackend.ensureRunning()
        VelroMexLibrary.setup(config())
        return VelroMexLibrary.config
    }

    /**
     * Each call builds a new instance. The setup test relies on that to tell the stored config
     * apart by identity.
     */
    private fun config() = VelroMexConfig(
        ApplicationProvider.getApplicationContext(), "VelroMex", 1, "prod.server.example", 2230, 11883,
        5000, 3000, "https://prod.api.example:44331", true, false, GlobalScope, false, "", useFusedLocationApi = false
    )
}
