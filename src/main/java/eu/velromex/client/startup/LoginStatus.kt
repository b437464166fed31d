/*
 * Lists the outcomes that a login at app startup can report.
 */
package eu.velromex.client.startup

enum class LoginStatus {
    SUCCESS,
    NOT_REGISTERED,
    ACCOUNT_BANNED,
    MISSING_LOGIN_DETAILS,
    MISSING_USER_INFO,
    MISSING_CONSENT,
    PENDING_APPROVAL,
    OTHER
}
