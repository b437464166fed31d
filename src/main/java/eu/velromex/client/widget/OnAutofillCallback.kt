/*
 * Receives an autofilled phone number, split into a country code and the number.
 */
package eu.velromex.client.widget

fun interface OnAutofillCallback {
    fun onAutofill(countryCode: String, phoneNumber: String)
}
