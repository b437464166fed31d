/*
 * Inflates a layout under the app theme and checks that its view, a Material theme attribute and
 * an app string all resolve from the app's resources. The plain Application in @Config keeps
 * Robolectric from creating the app's own application class.
 */
package eu.velromex.client

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {

    @Test
    fun appLayoutInflatesUnderAppTheme() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null)
        val message = root.findViewById<TextView>(R.id.msg_tv)
        assertNotNull(message)
        // resolveAttribute fills this holder and returns whether the attribute was found, and that
        // boolean is what is asserted.
        val colorPrimary = android.util.TypedValue()
        // The theme's parent comes from the Material library's resources, linked into the same table.
        assertEquals(true, context.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, colorPrimary, true))
        assertEquals("VelroMex", context.getString(R.string.app_name))
    }
}
