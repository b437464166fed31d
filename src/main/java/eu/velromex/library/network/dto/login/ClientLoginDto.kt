/*
 * Client login request passed to BaseDto as "clientLogin"; flavor and appVersion are required,
 * while userId must be given but may be null.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

/**
 * Every field after userId defaults to null, so callers pass only what they have, and the consent
 * flags stay null unless given.
 */
data class ClientLoginDto(
    val flavor: String,
    val appVersion: Int,
    val userId: Long?,
    val password: String? = null,
    val identifier: String? = null,
    val token: String? = null,
    val provider: String? = null,
    val language: String? = null,
    val termsCondsAccepted: Boolean? = null,
    val privacyPolAccepted: Boolean? = null
) : BaseDto("clientLogin")
