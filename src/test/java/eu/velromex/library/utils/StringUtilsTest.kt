/*
 * Checks two String extensions: isValidEmail rejects an address with no domain or with a space,
 * and toMD5 returns the digest as uppercase hexadecimal. The MQTT test lowercases toMD5's output
 * itself before using it.
 */
package eu.velromex.library.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringUtilsTest {

    @Test
    fun emailCheckRefusesMalformedAddresses() {
        assertTrue("rider@example.com".isValidEmail())
        assertFalse("rider@".isValidEmail())
        assertFalse("rider example.com".isValidEmail())
    }

    @Test
    fun md5IsUppercaseHex() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", "abc".toMD5())
    }
}
