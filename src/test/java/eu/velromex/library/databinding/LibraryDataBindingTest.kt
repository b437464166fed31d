/*
 * Checks that the library's generated binding classes for the chat and pin code layouts inflate to
 * their Impl classes.
 */
package eu.velromex.library.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import eu.velromex.library.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryDataBindingTest {

    @Test
    fun chatAndPinCodeLayoutsInflateToTheirImpls() {
        // The inflater is wrapped in the library's AppTheme so that themed attributes in the
        // layouts resolve during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        assertTrue(FragmentChatBinding.inflate(inflater, null, false) is FragmentChatBindingImpl)
        assertTrue(PinCodeViewBinding.inflate(inflater, null, false) is PinCodeViewBindingImpl)
    }
}
