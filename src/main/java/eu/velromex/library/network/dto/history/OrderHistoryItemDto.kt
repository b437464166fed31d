/*
 * Holds one past order with its client, driver, pickup, destination, stops, fare and payment
 * details, and implements Java Serializable, so every nested DTO it holds must be serializable
 * too.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.login.OrderDriverDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.order.OrderClientDto
import eu.velromex.library.network.dto.payment.CardDto
import eu.velromex.library.network.dto.payment.VoucherDto
import java.io.Serializable

/**
 * Callers must supply id, state, rating and ts, though rating may be null; driverType is the only
 * var, and changing it alters equals and hashCode.
 */
data class OrderHistoryItemDto(
    val id: Long,
    val client: OrderClientDto? = null,
    val driver: OrderDriverDto? = null,
    val pickup: AddressDto? = null,
    val destination: AddressDto? = null,
    val stops: List<AddressDto>? = null,
    val state: Int,
    val rating: Int?,
    val ts: Int,
    val fare: OrderFareDto? = null,
    val paymentType: String? = null,
    val card: CardDto? = null,
    val voucher: VoucherDto? = null,
    val billingCompanyId: Long? = null,
    val invoiceUrl: String? = "",
    var driverType: Int? = null,
    val tipEnabled: Boolean = true
) : Serializable
