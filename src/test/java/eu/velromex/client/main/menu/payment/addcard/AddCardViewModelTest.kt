/*
 * Exercises AddCardViewModel on its own, with a plain Application, so the library is configured by
 * hand. A new rider is registered with the code read back from the SMS log. Every Boolean the view
 * model emits on resultSubject is gathered by an RxJava TestObserver, then a card is saved and a
 * payment retried, and the emitted sequence and the card stored by the backend are checked.
 * awaitResults idles the main looper between checks, so work posted there runs while the test
 * waits.
 */
package eu.velromex.client.main.menu.payment.addcard

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.client.AppRun
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.payment.CardIssuer
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the app's own class, so VelroMexLibrary.setup below is the only
 * library setup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddCardViewModelTest {

    @Test
    fun aTypedCardIsSavedAsTheRidersActiveCardAndAnUnknownPaymentIsNotRetried() {
        // The backend must be running before the library is configured to reach it.
        TestBackend.ensureRunning()
        VelroMexLibrary.setup(
            VelroMexConfig(
                ApplicationProvider.getApplicationContext(), "VelroMex", 1, "prod.server.example", 2230, 11883,
                5000, 3000, "https://prod.api.example:44331", true, false, GlobalScope, false, "", useFusedLocationApi = false
            )
        )
        val account = VelroMexLibrary.getClientAccountInteractor()
        // A random seven-digit suffix gives each run an unused number, e.g. 1234567 gives
        // +40731234567.
        val phone = "+4073" + (1000000..9999999).random()
        account.requestClientSms(phone, "sms", true).blockingGet()
        val code = AppRun.logged("sms.log", phone).toInt()
        account.clientRegister(phone, code).blockingGet()

        val viewModel = AddCardViewModel()
        // Subscribing before the save means the first result is recorded; awaitResults watches the
        // list of values.
        val results = viewModel.resultSubject.test()
        viewModel.saveCard("4111111111111111", "Ana Pop")
        awaitResults(results.values(), 1)
        // Saving the card emits exactly one result, true.
        assertEquals(listOf(true), results.values())

        val card = account.fetchPaymentMethods().blockingGet().cards!!.single()
        assertEquals("Ana Pop", card.alias)
        assertEquals(CardIssuer.Visa, card.issuer)
        assertTrue(card.active)

        // A retry for an order id the backend does not know emits false as the second result.
        viewModel.retryPayment(424242L, card.id)
        awaitResults(results.values(), 2)
        assertEquals(listOf(true, false), results.values())
    }

    /**
     * Waits up to 20 seconds for at least count values, idling the main looper and sleeping 50 ms
     * each round; on timeout it returns without failing and leaves that to the assertion.
     */
    private fun awaitResults(values: List<Boolean>, count: Int) {
        val end = System.currentTimeMillis() + 20_000
        while (values.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
