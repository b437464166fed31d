/*
 * Fare figures for one order. Every amount is a nullable Double except tips, an Int that defaults
 * to 0 and so is never null when built in Kotlin.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class OrderFareDto(
    val estimate: Double? = null,
    val computed: Double? = null,
    val reported: Double? = null,
    val discountTotal: Double? = null,
    val tips: Int = 0,
    val cancelFee: Double? = null,
    val extraUrbanTax: Double? = null,
    val minFare: Double? = null,
    val driverCharge: Double? = null
) : Serializable
