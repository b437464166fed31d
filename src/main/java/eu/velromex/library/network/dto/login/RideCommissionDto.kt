/*
 * Serializable commission for one category; both fields may be null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class RideCommissionDto(
    val category: String? = null,
    val commission: Double? = null
) : Serializable
