/*
 * Exercises startup and phone sign-up under Robolectric, each test beginning from a new install.
 * AppRun opens the activities, fills the phone field and reads the next started intent; the tests
 * check where StartupActivity sends a user (the main screen or consents), how
 * RegisterPhoneFragment validates input, and how its code-channel bottom sheet behaves across a
 * rotation.
 */
package eu.velromex.client.startup

import android.widget.TextView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.auth.phone.RegisterPhoneFragment
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.consents.ConsentsActivity
import eu.velromex.client.widget.dialog.InfoDialogFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.ConsentType
import eu.velromex.library.widget.channelselector.ChannelSelectorBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    @Before
    fun newInstall() = AppRun.newInstall()

    @Test
    fun aNewPhoneNumberRegistersAndIsSentOnToMainActivity() {
        val restart = AppRun.signUp(AppRun.newPhone())
        assertTrue(restart.getBooleanExtra("extra.consents.all.accepted", false))
        // The relaunch carries the sign-up result back into StartupActivity, whose routing is then
        // read from the next started intent.
        AppRun.open<StartupActivity>(restart)
        val main = AppRun.nextIntent()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.hasExtra("extra.paymentmethods"))
        // The first name stored locally during sign-up must be readable from the account
        // interactor.
        assertEquals("Ana", VelroMexLibrary.getClientAccountInteractor().getClientDetails().firstName)
    }

    @Test
    fun anEmptyOrMalformedPhoneNumberIsRefused() {
        val auth = AppRun.startApp<AuthActivity>()
        val register = AppRun.shown<RegisterPhoneFragment>(auth)
        val error = register.requireView().findViewById<TextView>(R.id.errorTv)

        // The same error view serves both cases, so the second assert also proves the first
        // message was replaced.
        AppRun.fillPhone(register.requireView(), "")
        assertEquals(auth.getString(R.string.err_phone_missing), error.text.toString())
        AppRun.fillPhone(register.requireView(), "12")
        assertEquals(auth.getString(R.string.err_phone_format), error.text.toString())

        AppRun.until("the code request not to start") { true }
        // Neither a channel sheet nor any activity may have been started by the invalid input.
        assertTrue(register.childFragmentManager.fragments.none { it is ChannelSelectorBottomSheetDialog })
        assertNull(shadowOf(AppRun.app).nextStartedActivity)
    }

    @Test
    fun theChannelChoiceClosesWhenTheScreenIsRotatedAndIsOfferedAgain() {
        var auth = AppRun.startApp<AuthActivity>()
        fun channels(register: RegisterPhoneFragment) = register.childFragmentManager.fragments.filterIsInstance<ChannelSelectorBottomSheetDialog>()
        // The number is typed without its leading prefix.
        AppRun.fillPhone(AppRun.shown<RegisterPhoneFragment>(auth).requireView(), AppRun.newPhone().removePrefix("+40"))
        AppRun.until("the channel choice") { channels(AppRun.shown(auth)).any { it.view != null } }

        auth = AppRun.rotate(auth)
        // The register fragment is looked up once after rotation and reused, since the polls below
        // must watch the recreated fragment's own child fragments.
        val register = AppRun.shown<RegisterPhoneFragment>(auth)
        AppRun.until("the choice, which lost its phone, to close") { channels(register).isEmpty() }
        // Pressing Continue on the recreated screen must offer the channel choice again.
        AppRun.click(register.requireView(), R.id.continueBtn)
        AppRun.until("the channel choice again") { channels(register).firstOrNull()?.view }
    }

    @Test
    fun aKnownUserWithANewTermsVersionIsRoutedToConsents() {
        // A fixed number, registered through the library itself so the app starts as a known user.
        val phone = "+40700000999"
        val account = VelroMexLibrary.getClientAccountInteractor()
        account.requestClientSms(phone, "sms", false).blockingGet()
        // The SMS code is read from the backend's log for this phone.
        account.clientRegister(phone, AppRun.logged("sms.log", phone).toInt()).blockingGet()

        val startup = AppRun.startApp<StartupActivity>()
        val notice = AppRun.until("the new terms notice") {
            startup.supportFragmentManager.fragments.filterIsInstance<InfoDialogFragment>().firstOrNull()?.view
        }
        // Only after the notice is confirmed is the consents screen started, with the terms
        // consent type.
        AppRun.click(notice, R.id.ok_btn)

        val consents = AppRun.nextIntent()
        assertEquals(ConsentsActivity::class.java.name, consents.component!!.className)
        assertEquals(ConsentType.TC, consents.getSerializableExtra("extra.consents.consent_type"))
    }
}
