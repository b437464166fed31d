package eu.velromex.library.repository.model.account

import java.io.Serializable

/**
 * An unpaid amount of a past ride, to be paid again with paymentId.
 */
data class Debt(
    val value: Double,
    val paymentId: Long
) : Serializable
