package eu.velromex.client.auth.codevalidation

/**
 * Outcomes of the code check: registration, e-mail validation and account deletion.
 */
enum class RegisterSmsState {
    REGISTER_SUCCESS,
    REGISTER_ERROR,
    VALIDATE_EMAIL_SUCCESS,
    VALIDATE_EMAIL_ERROR,
    DELETE_ACCOUNT_SUCCESS,
    DELETE_ACCOUNT_ERROR,
    RESET_SMS_FIELDS
}
