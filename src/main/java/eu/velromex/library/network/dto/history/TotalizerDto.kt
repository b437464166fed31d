/*
 * Account totals as Doubles plus a trip count; each field defaults to zero when omitted.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class TotalizerDto(
    val balance: Double = 0.0,
    val income: Double = 0.0,
    val charges: Double = 0.0,
    val payouts: Double = 0.0,
    val trips: Int = 0
) : Serializable
