/*
 * Outcomes of the SMS step: success or error, both for registration and for account deletion.
 */
package eu.velromex.client.auth.sms

enum class RegisterSmsState {
    REGISTER_SUCCESS,
    REGISTER_ERROR,
    DELETE_ACCOUNT_SUCCESS,
    DELETE_ACCOUNT_ERROR
}
