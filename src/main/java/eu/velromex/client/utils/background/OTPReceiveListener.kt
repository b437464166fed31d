/*
 * Callback for a code read from an SMS, or for the wait timing out.
 */
package eu.velromex.client.utils.background

interface OTPReceiveListener {
    fun onOTPReceived(otp: String)

    fun onOTPTimeOut()
}
