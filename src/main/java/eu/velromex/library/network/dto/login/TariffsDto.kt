/*
 * Serializable pair of day and night TariffDto values, either of which may be null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class TariffsDto(
    val day: TariffDto? = null,
    val night: TariffDto? = null
) : Serializable
