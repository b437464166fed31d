/*
 * Holds an order's money figures; every amount is nullable except tips, an Int that is always
 * present.
 */
package eu.velromex.library.repository.model.history

import java.io.Serializable

data class OrderFare(
    val estimate: Double?,
    val computed: Double?,
    val reported: Double?,
    val discountTotal: Double?,
    val tips: Int,
    val cancelFee: Double?,
    val extraUrbanTax: Double? = null,
    val minFare: Double? = null,
    val driverCharge: Double? = null
) : Serializable
