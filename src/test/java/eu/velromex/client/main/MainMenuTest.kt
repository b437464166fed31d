/*
 * Starts each test from a newly registered rider whose name and email are set through the library,
 * then opens MainActivity at the launcher. The helpers menu, profile and myAccount reach a drawer
 * screen. The helpers dialog and row wait on the main looper until a fragment view or a list row
 * appears. Outcomes are checked on screen, through the library's account calls, or in the log
 * files the backend writes under target/backend. The default locale is put back after each test
 * because the language test changes it.
 */
package eu.velromex.client.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.auth.codevalidation.CodeValidationFragment
import eu.velromex.client.auth.phone.RegisterPhoneFragment
import eu.velromex.client.main.menu.account.MyAccountFragment
import eu.velromex.client.main.menu.account.delete.DeleteAccountFragment
import eu.velromex.client.main.menu.account.profile.ProfileFragment
import eu.velromex.client.main.menu.corporate.CorporateFragment
import eu.velromex.client.main.menu.feedback.FeedbackFragment
import eu.velromex.client.main.menu.language.LanguageFragment
import eu.velromex.client.main.menu.payment.PaymentMethodFragment
import eu.velromex.client.main.menu.referral.ReferralsFragment
import eu.velromex.client.main.menu.termsconds.TermsConditionsFragment
import eu.velromex.client.main.order.address.corporate.SetFixedAddressFragment
import eu.velromex.client.main.order.address.singleaddress.SearchAddressFragment
import eu.velromex.client.main.order.start.OrderStartFragment
import eu.velromex.client.utils.Language
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.widget.dialog.InfoDialogFragment
import eu.velromex.client.widget.dialog.OkCancelDialogFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.ExistingEnrollmentException
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.widget.image.ImagePickerDialog
import eu.velromex.library.widget.image.ImageSourceBottomSheetDialog
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's screens, each reached from MainActivity's menu as a registered rider. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private lateinit var phone: String
    private val email get() = "ana.${phone.takeLast(7)}@example.com"
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRiderOnTheMainScreen() {
        // The rider must be registered and logged in before the update, and the app is started
        // only after the account exists.
        phone = AppRun.registeredRider()
        // blockingAwait returns only once the update has completed, so the app starts with this
        // name and email already stored.
        account.clientUpdate("Ana", "Pop", phone, email, null).blockingAwait()
        main = AppRun.startApp()
    }

    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before that
     * test ran.
     */
    private val locale = Locale.getDefault()

    /**
     * Runs after every test, so a language change cannot carry over to the next test in the same
     * JVM.
     */
    @After
    fun localeAgain() = Locale.setDefault(locale)

    /**
     * The test waits for the profile screen after saving. A second launch then makes a new
     * MainActivity, whose drawer header must show the new first name with the unchanged last name.
     */
    @Test
    fun aChangedNameIsSavedAndShownAfterANewLogin() {
        val screen = myAccount()
        AppRun.type(screen.requireView(), R.id.firstname_tv, "Maria")
        AppRun.click(screen.requireView(), R.id.save_info_button)
        AppRun.shown<ProfileFragment>(main)

        val again = AppRun.startApp<MainActivity>()
        val header = again.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        assertEquals("Maria Pop", header.findViewById<TextView>(R.id.clientNameTv).text.toString())
    }

    @Test
    fun anInvalidEmailIsRefused() {
        val screen = myAccount()
        AppRun.type(screen.requireView(), R.id.email_tv, "ana.pop@")
        AppRun.click(screen.requireView(), R.id.save_info_button)
        // A condition of true ends the wait after one 50 ms run of the main looper, which gives
        // the click's result time to be posted.
        AppRun.until("the screen to settle") { true }

        val layout = screen.requireView().findViewById<TextInputLayout>(R.id.email_layout)
        assertEquals(main.getString(R.string.err_email_format), layout.error.toString())
        // The backend still holds the email from the setup, so the refused address never reached
        // it.
        assertEquals(email, account.clientLogin(null, null).blockingGet().email)
    }

    @Test
    fun anUnconfirmedEmailGetsAVerificationMail() {
        val screen = myAccount().requireView()
        // The button is polled for, because click fails on a view that is not yet shown.
        AppRun.until("the validate button") { screen.findViewById<View>(R.id.validate_email_btn).isShown }
        // Setting the address at the start sent a first mail; the button sends another.
        fun mails() = File("target/backend/mail.log").readLines().count { it.startsWith("$email ") }
        // Counted before the click, so the wait below passes only on a mail sent afterwards.
        val sent = mails()
        AppRun.click(screen, R.id.validate_email_btn)
        dialog<InfoDialogFragment>()
        AppRun.until("a new mail to $email") { mails() > sent }
    }

    @Test
    fun aChangedEmailGetsAVerificationMail() {
        val screen = myAccount().requireView()
        val changed = "maria.${phone.takeLast(7)}@example.com"
        AppRun.type(screen, R.id.email_tv, changed)
        AppRun.click(screen, R.id.save_info_button)
        assertTrue(dialog<InfoDialogFragment>().findViewById<TextView>(R.id.msg_tv).text.contains(changed))
        // The mail logged for the new address must be exactly four digits long.
        assertTrue(AppRun.logged("mail.log", changed).matches(Regex("\\d{4}")))
    }

    @Test
    fun aGalleryPhotoIsUploadedAndShowsInTheDrawerHeader() {
        val screen = myAccount()
        // A blank 64×64 PNG in the cache directory serves as the picked photo.
        val photo = File(main.cacheDir, "me.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The cropper asks GL for its largest texture, which a JVM lacks: a phone's usual 2048 stands in.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        AppRun.click(screen.requireView(), R.id.avatar_iv)
        // The sheet's second child is the choice that leads to the activity awaited next.
        AppRun.tap((dialog<ImageSourceBottomSheetDialog>() as ViewGroup).getChildAt(1))
        val gallery = AppRun.until("the gallery") { shadowOf(main).nextStartedActivityForResult }
        // Answers that activity with RESULT_OK and the file's Uri, as a gallery returns a chosen
        // picture.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val picker = AppRun.until("the cropper") { AppRun.visible(main).filterIsInstance<ImagePickerDialog>().firstOrNull() }
        // The use button is polled for, because tap refuses a view that is not shown.
        AppRun.until("the crop button") { picker.binding.croppedImageUseButton.isShown }
        AppRun.tap(picker.binding.croppedImageUseButton)
        AppRun.until("the picker to close") { AppRun.visible(main).none { it is ImagePickerDialog } }
        AppRun.click(screen.requireView(), R.id.save_info_button)
        AppRun.shown<ProfileFragment>(main)

        val url = account.clientLogin(null, null).blockingGet().photoUrl.orEmpty()
        // The stored URL must sit under the folder of this rider's user id.
        assertTrue(url, url.startsWith("https://files.rideshare.example:44331/pictures/client/${account.getClientDetails().userId}/"))
        val header = AppRun.open<MainActivity>(Intent(AppRun.app, MainActivity::class.java)).findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        // The avatar counts as loaded once its drawable is a BitmapDrawable.
        AppRun.until("the photo in the drawer header") { header.findViewById<ImageView>(R.id.clientAvatarIv).drawable is BitmapDrawable }
    }

    @Test
    fun aFeedbackTextReachesTheBackend() {
        val screen = menu<FeedbackFragment>(R.id.nav_contact).requireView()
        // Adding the phone makes the text unique to this run.
        val text = "The driver was kind " + phone
        AppRun.type(screen, R.id.feedback_et, text)
        AppRun.click(screen, R.id.send_feedback_btn)
        assertEquals(text, AppRun.logged("feedback.log", account.getClientDetails().userId.toString()))
    }

    @Test
    fun loggingOutFromTheProfileOpensRegistration() {
        // The logout asks for confirmation, then AuthActivity is started and the library holds no
        // user id.
        AppRun.click(profile().requireView(), R.id.layout_logout)
        AppRun.click(dialog<OkCancelDialogFragment>(), R.id.ok_btn)
        AppRun.shown<RegisterPhoneFragment>(AppRun.next<AuthActivity>())
        assertEquals(null, account.getClientDetails().userId)
    }

    @Test
    fun myAccountOffersToDeleteTheAccount() {
        AppRun.click(myAccount().requireView(), R.id.delete_account_btn)
        AppRun.click(dialog<OkCancelDialogFragment>(), R.id.ok_btn)
        AppRun.shown<DeleteAccountFragment>(main)
    }

    @Test
    fun deletingTheAccountWithItsCodeLogsOutToRegistration() {
        AppRun.click(profile().requireView(), R.id.layout_delete_account)
        AppRun.click(dialog<OkCancelDialogFragment>(), R.id.ok_btn)
        // On the delete screen's first view, the first reason is ticked before moving on.
        val first = AppRun.shown<DeleteAccountFragment>(main).requireView()
        first.findViewById<CheckBox>(R.id.reason1).isChecked = true
        AppRun.click(first, R.id.delete_btn)
        // Back from the code, a reason ticked on the delete screen's new view is sent as well
        AppRun.shown<CodeValidationFragment>(main)
        // Back pops the code screen, and the delete screen gets a new view, which the name delete
        // below refers to.
        main.onBackPressedDispatcher.onBackPressed()
        val delete = AppRun.shown<DeleteAccountFragment>(main).requireView()
        delete.findViewById<CheckBox>(R.id.reason2).isChecked = true
        AppRun.click(delete, R.id.delete_btn)

        val validation = AppRun.shown<CodeValidationFragment>(main)
        // Both labels are expected in reason order, joined by a comma and a space, so the reason
        // ticked on the first view must still be sent.
        val reasons = listOf(R.id.reason1, R.id.reason2).joinToString(", ") { delete.findViewById<CheckBox>(it).text }
        // The reasons reach the code screen as its deleteReasons argument.
        assertEquals(reasons, validation.requireArguments().getString("deleteReasons"))
        val digits = validation.requireView()
        // logged gives the latest SMS line for the phone, which is the delete code rather than the
        // registration one.
        val code = AppRun.logged("sms.log", phone)
        // zip pairs the four fields with the code's characters and stops at the shorter of the two
        // lists.
        listOf(R.id.digit1Et, R.id.digit2Et, R.id.digit3Et, R.id.digit4Et).zip(code.toList()).forEach { (id, c) ->
            AppRun.type(digits, id, c.toString())
        }

        // No button is pressed after the digits, and the test waits for the result dialog to
        // appear.
        val deleted = dialog<InfoDialogFragment>()
        assertEquals(main.getString(R.string.delete_account_success), deleted.findViewById<TextView>(R.id.msg_tv).text.toString())
        AppRun.click(deleted, R.id.ok_btn)
        val auth = AppRun.next<AuthActivity>()
        AppRun.shown<RegisterPhoneFragment>(auth)
        assertEquals(null, account.getClientDetails().userId)
    }

    @Test
    fun aChosenLanguageIsStoredAndApplied() {
        // Picking Romanian and saving must change the stored preference, the language the activity
        // uses and the JVM's default locale.
        val screen = menu<LanguageFragment>(R.id.nav_language).requireView()
        screen.findViewById<RadioButton>(R.id.romanian).isChecked = true
        AppRun.click(screen, R.id.save_btn)

        assertEquals(Language.Romana, UiUtils.getPrefLanguage())
        assertEquals(Language.Romana, UiUtils.getAppLanguage(main))
        assertEquals("ro", Locale.getDefault().language)
    }

    @Test
    fun theReferralScreenShowsTheBackendsCampaign() {
        val message = menu<ReferralsFragment>(R.id.nav_referral).requireView().findViewById<TextView>(R.id.msg_tv)
        AppRun.until("the campaign") { message.text.startsWith("Invite friends") }
    }

    @Test
    fun aCorporateEnrolmentAddsTheCompanysVoucher() {
        val screen = menu<CorporateFragment>(R.id.nav_corporate).requireView()
        AppRun.type(screen, R.id.company_id_et, "7001")
        AppRun.click(screen, R.id.register_company_btn)
        val done = dialog<InfoDialogFragment>().findViewById<TextView>(R.id.msg_tv)
        assertEquals(main.getString(R.string.request_floating_success), done.text.toString())
        // Enrolling the same company again through the library must fail with
        // ExistingEnrollmentException, which shows that the first enrolment was stored.
        account.requestFloatingVoucher(7001).test().await().assertError(ExistingEnrollmentException::class.java)
    }

    @Test
    fun theCorporateVoucherSetsItsFixedAddressesForTheOrder() {
        val corporate = menu<CorporateFragment>(R.id.nav_corporate).requireView()
        AppRun.type(corporate, R.id.company_id_et, "7001")
        AppRun.click(corporate, R.id.register_company_btn)
        AppRun.click(dialog<InfoDialogFragment>(), R.id.ok_btn)
        main.onBackPressedDispatcher.onBackPressed()
        AppRun.shown<OrderStartFragment>(main)
        val methods = menu<PaymentMethodFragment>(R.id.nav_payment_methods).requireView()
        // The company's voucher row is found by its name among the payment methods.
        AppRun.tap(row(methods.findViewById(R.id.payment_methods_list), "Transport Test SRL"))

        val fixed = AppRun.shown<SetFixedAddressFragment>(main).requireView()
        // Opens the address search from one field, types a query if one is given, taps the
        // matching row in the voucher's destination list and waits for the search to close.
        fun choose(field: Int, address: String, typed: String? = null) {
            AppRun.click(fixed, field)
            val search = AppRun.until("the address search") { AppRun.visible(main).filterIsInstance<SearchAddressFragment>().firstOrNull()?.view }
            typed?.let { AppRun.type(search, R.id.address_edit_text, it) }
            AppRun.tap(row(search.findViewById(R.id.voucherDestinationsAddressRV), address))
            AppRun.until("the search closed") { AppRun.visible(main).none { it is SearchAddressFragment } }
        }
        choose(R.id.destination_tv, "Gara de Nord")
        choose(R.id.pickupTV, "Piata Victoriei", "Piața")
        AppRun.click(fixed, R.id.next_btn)

        AppRun.shown<OrderStartFragment>(main)
        // The activity-scoped MainViewModel is read to check what the order now holds.
        val order = ViewModelProvider(main)[MainViewModel::class.java]
        assertEquals("Gara de Nord, Bucuresti", order.destinationAddress.value?.address)
        assertEquals(7001L, (order.paymentMethod.get() as Voucher).id)
    }

    @Test
    fun theTermsPageLoadsTheEnglishTerms() {
        val page = menu<TermsConditionsFragment>(R.id.nav_terms_conds).requireView().findViewById<WebView>(R.id.tc_web_view)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith(TermsConditionsFragment.URL_VELROMEX_TERMS_AND_CONDITIONS_EN + "#"))
    }

    /**
     * Selects the drawer item as a tap would, then waits for the fragment it should show.
     */
    private inline fun <reified F : Fragment> menu(id: Int): F {
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0)
        return AppRun.shown(main)
    }

    private fun profile(): ProfileFragment {
        main.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).performClick()
        return AppRun.shown(main)
    }

    private fun myAccount(): MyAccountFragment {
        AppRun.click(profile().requireView(), R.id.layout_profile)
        return AppRun.shown(main)
    }

    /** The shown row of [list] that holds [text]. */
    private fun row(list: RecyclerView, text: String): View = AppRun.until("$text in the list") {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> row.isShown && row.width > 0 && AppRun.texts(row).any { text in it } }
    }

    /**
     * Gives the dialog fragment's view rather than the fragment, so it can serve as a root for
     * click and findViewById.
     */
    private inline fun <reified D : Fragment> dialog(): View = AppRun.until(D::class.java.simpleName) {
        AppRun.visible(main).filterIsInstance<D>().firstOrNull()?.view
    }
}
