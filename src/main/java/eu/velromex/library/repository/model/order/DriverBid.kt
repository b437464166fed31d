/*
 * Holds one driver's bid on an order: pickup time, cost, discount, fees and the bidding driver.
 */
package eu.velromex.library.repository.model.order

import java.io.Serializable

data class DriverBid(
    val pickupTime: Int,
    val costEstimate: Double,
    val discountEstimate: Double,
    val cancelFee: Double?,
    val driver: OrderDriver,
    val extraUrbanTax: Double?,
    val minFare: Double?,
    val requestSequence: RequestSequence
) : Serializable
