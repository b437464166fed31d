/*
 * Serializable pair of minTrips and commission, both defaulting to null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class FlexiCommissionDto(
    val minTrips: Int? = null,
    val commission: Double? = null
) : Serializable
