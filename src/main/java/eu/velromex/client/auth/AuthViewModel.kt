/*
 * An auth-screen view model that adds nothing to BaseViewModel.
 */
package eu.velromex.client.auth

import eu.velromex.client.BaseViewModel

class AuthViewModel() : BaseViewModel() {
}
