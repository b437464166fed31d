package eu.velromex.client

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.client.auth.AuthActivity
import eu.velromex.client.auth.codevalidation.CodeValidationFragment
import eu.velromex.client.auth.phone.RegisterPhoneFragment
import eu.velromex.client.main.menu.account.MyAccountFragment
import eu.velromex.library.widget.channelselector.ChannelSelectorBottomSheetDialog
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.exceptions.InvalidCodeException
import java.io.File
import java.time.Duration
import java.util.WeakHashMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.host.AppStart

/** Drives the app from its real start in a Robolectric test, against the backend stand-in. */
object AppRun {

    val app: ClientApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * A new install: the backend runs, the library (kept by the test JVM) forgets the account, and
     * the device's user has allowed notifications and the location, as on the host stand-in.
     */
    fun newInstall() {
        TestBackend.ensureRunning()
        VelroMexLibrary.getSharedPrefsStorage().clear()
        AppStart.allowAndLocate(app)
    }

    /** A new install whose rider is registered and logged in (the library's calls stand for the registration screens); gives the phone. */
    fun registeredRider(): String {
        newInstall()
        val account = VelroMexLibrary.getClientAccountInteractor()
        val phone = newPhone()
        account.requestClientSms(phone, "sms", false).blockingGet()
        // A slow backend may get the code request twice: the latest code logged is the valid one. A
        // register whose reply was lost has used its code up, so a new code is asked for.
        until("the registration", 60) {
            runCatching { account.clientRegister(phone, logged("sms.log", phone).toInt()).blockingGet() }
                .onFailure { if (it is InvalidCodeException) account.requestClientSms(phone, "sms", false).blockingGet() }.getOrNull()
        }
        account.clientLogin(true, true).blockingGet()
        return phone
    }

    private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { controllers[it.get()] = it }.get() as T

    /** The device is rotated: Android makes [activity] again from its saved state, as after a restore. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> rotate(activity: T): T = controllers.remove(activity)!!.recreate().also { controllers[it.get()] = it }.get() as T

    /** Runs the main looper until [done] holds (network replies arrive on other threads). */
    fun <T> until(what: String, seconds: Long = 30, done: () -> T?): T {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.takeIf { it != false }?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /** Starts the app at its launcher and, unless that is [A] itself, opens the activity it routes to. */
    inline fun <reified A : Activity> startApp(): A {
        val first = open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return first as? A ?: next()
    }

    /** The next activity the app starts, opened as Android would. */
    fun <T : Activity> next(): T = open(until("an activity to start") { shadowOf(app).nextStartedActivity })

    fun nextIntent(): Intent = until("an activity to start") { shadowOf(app).nextStartedActivity }

    fun visible(activity: FragmentActivity): List<Fragment> {
        fun walk(list: List<Fragment>): List<Fragment> =
            list.filter { it.isVisible }.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(activity.supportFragmentManager.fragments)
    }

    inline fun <reified F : Fragment> shown(activity: FragmentActivity): F = try {
        until(F::class.java.simpleName) { visible(activity).filterIsInstance<F>().firstOrNull()?.takeIf { it.view != null } }
    } catch (e: IllegalStateException) {
        throw IllegalStateException("${e.message}; shown: ${visible(activity).map { f -> f.javaClass.simpleName + texts(f.view) }}")
    }

    fun texts(view: View?): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    private var lastClick = 0L

    /** Clicks at a person's pace: the app ignores a second click on the same kind of button within 500 ms. */
    fun click(root: View, id: Int) = tap(root.findViewById(id))

    /** Taps [view] as a person would: only one that is shown, has a size and lies inside its window. */
    fun tap(view: View) {
        Thread.sleep((lastClick + 600 - System.currentTimeMillis()).coerceIn(0, 600))
        check(onScreen(view)) { "not on the screen: $view" }
        check(view.performClick())
        lastClick = System.currentTimeMillis()
    }

    /** Swipes a finger up over the shown part of [view] by half its height, in small moves; gives whether [view] took it. */
    fun swipeUp(view: View): Boolean {
        val shown = Rect().also { check(view.getGlobalVisibleRect(it)) { "not on the screen: $view" } }
        val (x, y) = shown.exactCenterX() to shown.exactCenterY()
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 20L, action, x, y - step * shown.height() / 20f, 0)
            .let { event -> view.rootView.dispatchTouchEvent(event).also { event.recycle() } }
        val took = touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
        until("the swipe to settle") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); true }
        return took
    }

    fun onScreen(view: View) = view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())

    /** What the backend stand-in last logged for [to] (an SMS code, a feedback text), waiting for it. */
    fun logged(log: String, to: String): String = until("a line for $to in $log") {
        File("target/backend", log).takeIf { it.exists() }?.readLines()?.lastOrNull { it.startsWith("$to ") }?.substringAfter(' ')
    }

    /** Signs [phone] up from the app's start through the registration screens; gives the intent the app restarts with. */
    fun signUp(phone: String): Intent {
        val auth = startApp<AuthActivity>()
        val register = shown<RegisterPhoneFragment>(auth)
        fillPhone(register.requireView(), phone.removePrefix("+40"))
        val channels = until("the channel choice") {
            register.childFragmentManager.fragments.filterIsInstance<ChannelSelectorBottomSheetDialog>().firstOrNull()?.takeIf { it.view != null }
        }
        tap(channels.binding.smsLayout)

        val code = logged("sms.log", phone)
        val digits = shown<CodeValidationFragment>(auth).requireView()
        listOf(R.id.digit1Et, R.id.digit2Et, R.id.digit3Et, R.id.digit4Et).zip(code.toList()).forEach { (id, c) ->
            type(digits, id, c.toString())
        }

        val account = shown<MyAccountFragment>(auth).requireView()
        type(account, R.id.firstname_tv, "Ana")
        type(account, R.id.lastname_tv, "Pop")
        type(account, R.id.email_tv, "ana.pop@example.com")
        click(account, R.id.save_info_button)
        return nextIntent()
    }

    fun fillPhone(screen: View, national: String) {
        type(screen, R.id.phoneNumberEt, national)
        screen.findViewById<CheckBox>(R.id.termsCondsCb).isChecked = true
        screen.findViewById<CheckBox>(R.id.privacyPolicyCb).isChecked = true
        click(screen, R.id.continueBtn)
    }

    fun newPhone() = "+4072" + (1000000..9999999).random()
}
