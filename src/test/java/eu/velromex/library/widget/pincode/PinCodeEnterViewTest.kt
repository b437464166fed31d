/*
 * Robolectric test that puts a PinCodeEnterView in a started activity, finds its number-pad
 * buttons by label, taps four digits, and checks that the listener gets the whole code exactly
 * once.
 */
package eu.velromex.library.widget.pincode

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import eu.velromex.library.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PinCodeEnterViewTest {

    @Test
    fun fourTypedDigitsGoToTheListenerOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The wrapper lays a Material Components theme over the activity's context for the view.
        val view = PinCodeEnterView(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        activity.setContentView(view)
        // The looper clock moves 100 ms ahead, so tasks posted with up to that delay have run
        // before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val codes = mutableListOf<String>()
        view.listenForPinCode { codes += it }
        // numPad holds rows of LinearLayouts; buttons are keyed by label, so getValue throws if a
        // digit key is missing.
        val keys = view.findViewById<LinearLayout>(R.id.numPad).children
            .flatMap { (it as LinearLayout).children }.filterIsInstance<Button>().associateBy { it.text.toString() }

        for (digit in "1934") {
            keys.getValue(digit.toString()).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // One element, "1934", means one callback carrying the digits in tap order.
        assertEquals(listOf("1934"), codes)
    }
}
