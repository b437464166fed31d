/*
 * Dispatcher login request passed to BaseDto as "dispatcherLogin", with email and cryptoKey.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class DispatcherLoginDto(
    val email: String,
    val cryptoKey: String
) : BaseDto("dispatcherLogin")
