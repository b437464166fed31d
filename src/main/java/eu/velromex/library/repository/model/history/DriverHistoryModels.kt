/*
 * Holds a driver's history rows: one notification entry, and the balance sums of a period built
 * from the network totals.
 */
package eu.velromex.library.repository.model.history

import eu.velromex.library.network.dto.history.TotalizerDto
import java.io.Serializable

/**
 * One notification in the list; every field is required.
 */
data class NotificationHistoryItem(
    val timeStamp: Int,
    val category: String,
    val subject: String,
    val message: String
) : Serializable

/**
 * Sums of a driver's balance over a period.
 */
data class BalanceTotalizer(
    val balance: Double,
    val income: Double,
    val charges: Double,
    val payouts: Double,
    val trips: Int
) : Serializable

/**
 * Copies the five totals in order, with no conversion.
 */
fun TotalizerDto.toBalanceTotalizer() = BalanceTotalizer(balance, income, charges, payouts, trips)
