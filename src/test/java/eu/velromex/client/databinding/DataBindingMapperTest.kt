/*
 * Inflates data-binding layouts through their generated binding classes. It checks that each one
 * is the layout's generated Impl class and that its views carry the expected ids. It runs under
 * the plain Application and the app theme, without starting the app.
 */
package eu.velromex.client.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import eu.velromex.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataBindingMapperTest {

    @Test
    fun dataBindingLayoutInflatesToItsImpl() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = DialogTimeWheelPickerBinding.inflate(LayoutInflater.from(context))
        // The generated inflate is typed as the base binding, so this check shows the mapper
        // picked the layout's implementation.
        assertTrue(binding is DialogTimeWheelPickerBindingImpl)
        assertEquals(R.id.ok_btn, binding.okBtn.id)
        assertEquals(R.id.minute_picker, binding.minutePicker.id)
    }

    @Test
    fun includedDataBindingLayoutGetsItsOwnImpl() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = TransferListItemPlaceholderBinding.inflate(LayoutInflater.from(context))
        assertTrue(binding is TransferListItemPlaceholderBindingImpl)
        // The included trip layout's root is found as the parent of its pickupLayout view.
        val tripRoot = binding.root.findViewById<View>(R.id.pickupLayout).parent as View
        // DataBindingUtil.getBinding returns the binding stored on that root, which must be the
        // included layout's own Impl.
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(tripRoot) is TransferTripLayoutPlaceholderBindingImpl)
    }
}
