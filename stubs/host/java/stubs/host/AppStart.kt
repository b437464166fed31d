// Stand-in for the device that hosts the app (Robolectric is its host here): starts the app as Android
// would, its Application and then the launcher activity of the manifest, follows the activities it
// starts, and reports the screen it reached (activity, fragments, visible texts) with a screenshot.
// Its user allows notifications and the location; its position and geocoder are stand-ins too.
// Run by stubs/host/start through JUnitCore, since Robolectric runs inside a JUnit runner.
package stubs.host

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import eu.velromex.TestBackend
import eu.velromex.client.AppRun
import eu.velromex.library.di.VelroMexLibrary
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInGeocoder::class])
class AppStart {

    @Test
    fun start() {
        TestBackend.ensureRunning()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        allowAndLocate(app)
        // With --rider the device's user first signs up through the registration screens, which
        // restart the app as a registered rider.
        val launch = if (System.getProperty("stubs.host.rider") == "true") AppRun.signUp(AppRun.newPhone())
            else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var controller = open(launch)
        var quietUntil = System.currentTimeMillis() + QUIET_MS
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val next = shadowOf(app).nextStartedActivity ?: continue
            controller = open(next)
            quietUntil = System.currentTimeMillis() + QUIET_MS
        }
        report(controller.get())
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): ActivityController<Activity> {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun report(activity: Activity) {
        val out = File("target/start").apply { mkdirs() }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) {
            fragments(activity.supportFragmentManager.fragments).forEach { println("fragment: ${it.javaClass.name}") }
        }
        texts(root).forEach { println("text: $it") }
        println("screenshot: ${File(out, "screen.png").absolutePath}")
    }

    private fun fragments(list: List<Fragment>): List<Fragment> =
        list.filter { it.isVisible }.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    companion object {
        private const val QUIET_MS = 8_000L

        /**
         * The device's user allows notifications and the location when the app asks (Robolectric
         * answers no permission request), and the device knows where it is: Piața Unirii, Bucharest.
         */
        fun allowAndLocate(app: android.app.Application) {
            shadowOf(app).grantPermissions(POST_NOTIFICATIONS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            val position = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 44.4268
                longitude = 26.1025
                accuracy = 10f
                time = System.currentTimeMillis()
            }
            // The library keeps the context it was first set up with (a test JVM runs several apps).
            for (context in setOf(app, VelroMexLibrary.context)) {
                shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(position)
            }
        }
    }
}
