/*
 * Maps numeric code request types to enum constants; from returns null for a number that has no
 * constant, such as 5.
 */
package eu.velromex.client.auth.codevalidation

enum class CodeRequestType(val type: Int) {
    REGISTER_ACCOUNT_SMS(1), DELETE_ACCOUNT(2), REGISTER_ACCOUNT_WHATSAPP(3), REGISTER_ACCOUNT_EMAIL(4);

    companion object {
        fun from(type: Int): CodeRequestType? = values().firstOrNull { it.type == type }
    }
}
