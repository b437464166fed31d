/*
 * Checks the rider's payment screens in MainActivity under Robolectric, together with what the
 * account interactor reports afterwards. Each test starts from a fresh install and a new phone
 * number, registered with the code read back from the SMS log. paymentMethods then logs in, opens
 * MainActivity and opens the payment methods list through the drawer, and the card and company
 * tests build on it. The retry test instead runs a card ride the card processor refuses, which
 * leaves a debt, and opens MainActivity with that debt as an extra. main is set only by
 * paymentMethods or the retry test, so the helpers that read it need one of them first.
 */
package eu.velromex.client.main.menu.payment

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.payment.addcard.AddCardFragment
import eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsFragment
import eu.velromex.client.main.menu.payment.retry.RetryPaymentFragment
import eu.velromex.client.widget.dialog.InfoDialogFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentType
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The payment screens, reached as a registered rider from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PaymentsTest {

    /**
     * A getter, so the interactor is looked up on each use, after the library is set up for the
     * new install.
     */
    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRider() {
        AppRun.newInstall()
        val phone = AppRun.newPhone()
        account.requestClientSms(phone, "sms", false).blockingGet()
        // The SMS code is read back from sms.log for this phone; it must parse as an Int, or toInt
        // throws.
        account.clientRegister(phone, AppRun.logged("sms.log", phone).toInt()).blockingGet()
    }

    @Test
    fun anAddedCardShowsInTheListAndIsChosenForOrders() {
        val methods = paymentMethods()
        AppRun.click(methods.requireView(), R.id.add_card_btn)
        val form = AppRun.shown<AddCardFragment>(main).requireView()
        // The number is typed with spaces; the list later shows it as the 16 digits without them.
        AppRun.type(form, R.id.cardNumberEt, "4111 1111 1111 1111")
        AppRun.type(form, R.id.cardHolderEt, "Ana Pop")
        AppRun.click(form, R.id.saveBtn)

        val list = AppRun.shown<PaymentMethodFragment>(main).requireView().findViewById<RecyclerView>(R.id.payment_methods_list)
        // Finds a row by its exact title among the list's attached children; until returns the row
        // once one matches.
        fun row(title: String) = AppRun.until("$title in the list") {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.payment_method_tv).text.toString() == title }
        }
        val mainViewModel = ViewModelProvider(main)[MainViewModel::class.java]
        // Choosing cash first makes the later tap on the card a real change of method, so the card
        // check cannot pass without that tap.
        AppRun.tap(row("Cash"))
        AppRun.until("cash chosen") { mainViewModel.paymentMethod.get() is Cash }
        AppRun.tap(row("4111111111111111"))

        // as? Card gives null until the selected method is a card, so the wait ends with the
        // chosen card.
        val chosen = AppRun.until("the card chosen") { mainViewModel.paymentMethod.get() as? Card }
        assertEquals("Ana Pop", chosen.alias)
        // The backend must agree with the screen: Card as the active method type, and the chosen
        // card's entry marked active.
        val saved = account.fetchPaymentMethods().blockingGet()
        assertEquals(PaymentType.Card, saved.activeMethod)
        assertTrue(saved.cards!!.single { it.id == chosen.id }.active)
    }

    @Test
    fun companyDetailsFoundByTaxIdAreSaved() {
        val form = companyForm()
        // The tax id is submitted with the Done action, which starts the company lookup; the name
        // field is filled once it answers.
        form.findViewById<EditText>(R.id.inputCui).run {
            setText("RO12345678")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        AppRun.until("the company found") { form.findViewById<TextView>(R.id.inputName).text.toString() == "Transport Test SRL" }
        AppRun.click(form, R.id.btnSave)

        // Waits for the form to return to the payment methods list before the billing info is
        // read.
        AppRun.shown<PaymentMethodFragment>(main)
        val company = account.fetchBillingInfo().blockingGet().company!!
        // The stored utr holds only the digits, without the two letters typed before them in the
        // form.
        assertEquals("12345678", company.utr)
        assertEquals("J40/123/2020", company.crn)
        assertEquals(true, company.vatEnabled)
    }

    @Test
    fun aCompanyFormWithAnEmptyRequiredFieldIsRefused() {
        val form = companyForm()
        // Only the tax id is typed, so the name field is left empty when saving.
        AppRun.type(form, R.id.inputCui, "RO12345678")
        AppRun.click(form, R.id.btnSave)

        val nameLayout = form.findViewById<TextInputLayout>(R.id.nameLayout)
        // The empty name must be marked on its field, a save error dialog must follow, and no
        // company may be stored.
        AppRun.until("the name marked missing") { nameLayout.error?.toString() == main.getString(R.string.company_err_name) }
        assertEquals(main.getString(R.string.company_save_error), dialogText<InfoDialogFragment>())
        assertNull(account.fetchBillingInfo().blockingGet().company)
    }

    @Test
    fun aRetriedPaymentClearsTheDebt() {
        // Saves a personal card first, so the card ride below has a card to charge and the retry
        // screen lists exactly one method.
        account.savePaymentMethod(
            Card("Ana Pop", "4111111111111111", CardIssuer.Visa, true, false, 0L, false, false, type = CardType.PERSONAL), false
        ).blockingAwait()
        rideUnpaidByCard()
        // The login response carries the outstanding debt; !! fails the test if the ride left
        // none.
        val debt = account.clientLogin(true, true).blockingGet().debt!!
        // The debt is passed under the extra.debt key, and MainActivity then shows the retry
        // payment screen.
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java).putExtra("extra.debt", debt))
        val retry = AppRun.shown<RetryPaymentFragment>(main).requireView()
        val list = retry.findViewById<RecyclerView>(R.id.payment_methods_list)
        AppRun.until("the card listed") { list.childCount == 1 }
        // The processor approves only around the retry; finally switches it back to refusing even
        // when the assertion fails, so later tests start from refusals.
        cardProcessorApproves(true)
        try {
            AppRun.click(retry, R.id.retry_payment_btn)
            assertEquals(main.getString(R.string.retry_payment_success), dialogText<InfoDialogFragment>())
        } finally {
            cardProcessorApproves(false)
        }
        // A successful retry clears the debt, so a fresh login reports none.
        assertNull(account.clientLogin(true, true).blockingGet().debt)
    }

    private fun paymentMethods(): PaymentMethodFragment {
        // Logs in before MainActivity opens, so the activity starts signed in.
        account.clientLogin(true, true).blockingGet()
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_payment_methods, 0)
        // The fragment type shown<...> waits for is inferred from the return type.
        return AppRun.shown(main)
    }

    private fun companyForm(): android.view.View {
        AppRun.click(paymentMethods().requireView(), R.id.business_details_btn)
        return AppRun.shown<AddCompanyBillingDetailsFragment>(main).requireView()
    }

    /**
     * Reified so the dialog class can be filtered at run time; gives the message text of the first
     * visible dialog of type D, waiting until one shows a message.
     */
    private inline fun <reified D : Fragment> dialogText(): String = AppRun.until(D::class.java.simpleName) {
        AppRun.visible(main).filterIsInstance<D>().firstOrNull()?.view?.findViewById<TextView>(R.id.msg_tv)?.text?.toString()
    }

    /** A ride paid by card while the card processor stand-in answers unpaid leaves a debt. */
    private fun rideUnpaidByCard() {
        val orders = VelroMexLibrary.getClientOrderInteractor()
        val request = OrderRequest(
            pickup = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025),
            destination = Address("Gara de Nord, Bucuresti", lat = 44.4467, long = 26.0747),
            paymentMethod = PaymentType.Card
        )
        // Follows the same ride steps as the order history setup, but paid by card and with a 30
        // second limit for each state.
        val id = orders.sendOrderRequest(request).blockingGet().requestId
        fun reach(state: OrderState) = orders.fetchOrderStatus(id, false).filter { it.orderState == state }
            .timeout(30, TimeUnit.SECONDS).blockingFirst()
        orders.sendOrderAcceptDriver(id, reach(OrderState.DriversAnnounced).driverBids!!.first().driver.id).blockingAwait()
        reach(OrderState.ArrivedAtPickup)
        orders.onBoardConfirmation(id).blockingAwait()
        reach(OrderState.Destination)
    }

    private fun cardProcessorApproves(approve: Boolean) {
        // Switches the card processor's answer through a test endpoint; approve is sent as the
        // text true or false.
        val http = URL("https://prod.api.example:44331/test/cardProcessor?approve=$approve").openConnection() as HttpsURLConnection
        http.requestMethod = "PUT"
        // check throws IllegalStateException on any status but 200, which stops the test when the
        // switch did not take.
        check(http.responseCode == 200)
        http.disconnect()
    }
}
