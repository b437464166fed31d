package eu.velromex.client.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.autofill.AutofillValue
import androidx.appcompat.widget.AppCompatEditText

class AutofillEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle,
    ): AppCompatEditText(context, attrs, defStyleAttr) {

    private var autofillCallback: OnAutofillCallback? = null

    override fun autofill(value: AutofillValue) {
        if (value.isText) {
            // Use the filtered text value for autofilling
            val filteredValue = sanitizeAutofillValue(value.textValue)
            super.autofill(AutofillValue.forText(filteredValue))
        } else {
            super.autofill(value)
        }
    }

    fun setAutofillCallback(callback: OnAutofillCallback) {
        autofillCallback = callback
    }

    /**
     * Method that accepts a [CharSequence] representing the autofill value,
     * and will return a filtered value as a [CharSequence] to be used to autofill the
     * field, separating the typed number value coming from the system and separating the country code
     * and phone number.
     *
     * @param value [CharSequence] where the method will try to identify the country code and phone number.
     *
     * @return identified phone number as a [CharSequence]
     */
    private fun sanitizeAutofillValue(value: CharSequence): CharSequence {
        // Only phone-like values that contain "+" and are longer than 10 characters are split.
        // Others pass unchanged without the callback.
        if (!Patterns.PHONE.matcher(value).matches() || !value.contains("+") || value.length <= 10) {
            return value
        } else {
            // The last 9 characters are the number and the rest, with "+", is the country part.
            // "+123456789012" gives "+123" and "456789012".
            val phoneNumberSubstr = value.subSequence(value.length - 9, value.length).toString()
            val countryNumberSubstr = value.subSequence(0, value.length - 9).toString()

            // Without a callback the country part is dropped.
            autofillCallback?.onAutofill(countryNumberSubstr, phoneNumberSubstr)

            return phoneNumberSubstr
        }
    }
}
