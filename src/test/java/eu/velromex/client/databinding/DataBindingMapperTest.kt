package eu.velromex.client.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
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
        assertTrue(binding is DialogTimeWheelPickerBindingImpl)
        assertEquals(R.id.ok_btn, binding.okBtn.id)
        assertEquals(R.id.minute_picker, binding.minutePicker.id)
    }
}
