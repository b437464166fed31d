/*
 * A driver's bid: pickup time, cost estimate and driver are required, the discount defaults to
 * 0.0, and the cancel fee, extra-urban tax, minimum fare and request sequence may be null.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.login.OrderDriverDto
import java.io.Serializable

data class DriverBidDto(
    val pickupTime: Int,
    val costEstimate: Double,
    val discountTotalEstimate: Double = 0.0,
    val cancelFee: Double? = null,
    val driver: OrderDriverDto,
    val extraUrbanTax: Double? = null,
    val minFare: Double? = null,
    val requestSequence: Int? = null
) : Serializable
