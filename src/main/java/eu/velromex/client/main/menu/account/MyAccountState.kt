/*
 * Lists the states an account flow can signal: which third-party sign-in was used, which name or
 * email field failed validation, which permission was denied, and logout.
 */
package eu.velromex.client.main.menu.account

enum class MyAccountState {
    FACEBOOK_SIGN_IN,
    GOOGLE_SIGN_IN,
    FNAME_NOT_VALID,
    LNAME_NOT_VALID,
    EMAIL_NOT_VALID,
    PERMISSION_DENIED_CAMERA,
    PERMISSION_DENIED_GALLERY,
    LOGGED_OUT
}
