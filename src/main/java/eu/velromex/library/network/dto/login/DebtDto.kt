/*
 * Serializable debt amount tied to a payment id; both are required.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class DebtDto(
    val value: Double,
    val paymentId: Long
) : Serializable
