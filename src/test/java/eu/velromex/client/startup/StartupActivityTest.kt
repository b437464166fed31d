package eu.velromex.client.startup

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.auth.codevalidation.CodeValidationFragment
import eu.velromex.client.auth.phone.RegisterPhoneFragment
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.consents.ConsentsActivity
import eu.velromex.client.main.menu.account.MyAccountFragment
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
        val auth = AppRun.startApp<AuthActivity>()
        val phone = AppRun.newPhone()
        val register = AppRun.shown<RegisterPhoneFragment>(auth)
        fillPhone(register.requireView(), phone.removePrefix("+40"))
        val channels = AppRun.until("the channel choice") {
            register.childFragmentManager.fragments.filterIsInstance<ChannelSelectorBottomSheetDialog>().firstOrNull()?.takeIf { it.view != null }
        }
        channels.binding.smsLayout.performClick()

        val code = AppRun.logged("sms.log", phone)
        val digits = AppRun.shown<CodeValidationFragment>(auth).requireView()
        listOf(R.id.digit1Et, R.id.digit2Et, R.id.digit3Et, R.id.digit4Et).zip(code.toList()).forEach { (id, c) ->
            AppRun.type(digits, id, c.toString())
        }

        val account = AppRun.shown<MyAccountFragment>(auth).requireView()
        AppRun.type(account, R.id.firstname_tv, "Ana")
        AppRun.type(account, R.id.lastname_tv, "Pop")
        AppRun.type(account, R.id.email_tv, "ana.pop@example.com")
        AppRun.click(account, R.id.save_info_button)

        val restart = AppRun.nextIntent()
        assertTrue(restart.getBooleanExtra("extra.consents.all.accepted", false))
        AppRun.open<StartupActivity>(restart)
        val main = AppRun.nextIntent()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.hasExtra("extra.paymentmethods"))
        assertEquals("Ana", VelroMexLibrary.getClientAccountInteractor().getClientDetails().firstName)
    }

    @Test
    fun anEmptyOrMalformedPhoneNumberIsRefused() {
        val auth = AppRun.startApp<AuthActivity>()
        val register = AppRun.shown<RegisterPhoneFragment>(auth)
        val error = register.requireView().findViewById<TextView>(R.id.errorTv)

        fillPhone(register.requireView(), "")
        assertEquals(auth.getString(R.string.err_phone_missing), error.text.toString())
        fillPhone(register.requireView(), "12")
        assertEquals(auth.getString(R.string.err_phone_format), error.text.toString())

        AppRun.until("the code request not to start") { true }
        assertTrue(register.childFragmentManager.fragments.none { it is ChannelSelectorBottomSheetDialog })
        assertNull(shadowOf(AppRun.app).nextStartedActivity)
    }

    @Test
    fun aKnownUserWithANewTermsVersionIsRoutedToConsents() {
        val phone = "+40700000999"
        val account = VelroMexLibrary.getClientAccountInteractor()
        account.requestClientSms(phone, "sms", false).blockingGet()
        account.clientRegister(phone, AppRun.logged("sms.log", phone).toInt()).blockingGet()

        val startup = AppRun.startApp<StartupActivity>()
        val notice = AppRun.until("the new terms notice") {
            startup.supportFragmentManager.fragments.filterIsInstance<InfoDialogFragment>().firstOrNull()?.view
        }
        AppRun.click(notice, R.id.ok_btn)

        val consents = AppRun.nextIntent()
        assertEquals(ConsentsActivity::class.java.name, consents.component!!.className)
        assertEquals(ConsentType.TC, consents.getSerializableExtra("extra.consents.consent_type"))
    }

    private fun fillPhone(screen: View, national: String) {
        AppRun.type(screen, R.id.phoneNumberEt, national)
        screen.findViewById<CheckBox>(R.id.termsCondsCb).isChecked = true
        screen.findViewById<CheckBox>(R.id.privacyPolicyCb).isChecked = true
        AppRun.click(screen, R.id.continueBtn)
    }
}
