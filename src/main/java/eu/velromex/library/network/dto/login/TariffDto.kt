/*
 * Serializable time and distance tariffs as nullable floats.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class TariffDto(
    val timeTariff: Float? = null,
    val distTariff: Float? = null
) : Serializable
