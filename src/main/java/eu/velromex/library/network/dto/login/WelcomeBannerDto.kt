/*
 * Serializable banner text held in two required string fields.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class WelcomeBannerDto(
    val ro: String,
    val en: String
) : Serializable
