/*
 * Maps integer SMS request codes to constants; unknown codes yield null.
 */
package eu.velromex.client.auth.sms

enum class SmsRequestType(val type: Int) {
    REGISTER_ACCOUNT(1), DELETE_ACCOUNT(2);

    companion object {
        fun from(type: Int): SmsRequestType? = values().firstOrNull { it.type == type }
    }
}
