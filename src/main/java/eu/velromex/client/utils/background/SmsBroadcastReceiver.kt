/*
 * Receives SMS Retriever broadcasts and passes the message's first standalone four-digit code, or
 * a timeout, to the listener set through initOTPListener.
 */
package eu.velromex.client.utils.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private val OTP_REGEX = Regex("\\b\\d{4}\\b")

        /**
         * Only one listener is kept; a later init replaces the earlier one.
         */
        private var otpListener: OTPReceiveListener? = null

        fun initOTPListener(listener: OTPReceiveListener) {
            otpListener = listener
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        // A broadcast without a status extra is dropped.
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val message = intent.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                // A message with no standalone four-digit number produces no callback. For
                // example, "Code 1234." yields 1234, while 12345 does not match.
                OTP_REGEX.find(message)?.let { otpListener?.onOTPReceived(it.value) }
            }
            // Any other status code is ignored.
            CommonStatusCodes.TIMEOUT -> otpListener?.onOTPTimeOut()
        }
    }
}
