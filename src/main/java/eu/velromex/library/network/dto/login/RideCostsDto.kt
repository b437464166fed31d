/*
 * Serializable commission and fee amounts as nullable doubles.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class RideCostsDto(
    val commission: Double? = null,
    val fee: Double? = null
) : Serializable
