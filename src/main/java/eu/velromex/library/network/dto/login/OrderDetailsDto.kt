/*
 * Serializable snapshot of an order that groups addresses, stops, driver, client, card, voucher
 * and fare DTOs. Every field defaults to null, so a partial object still builds.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.history.OrderFareDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.order.OrderClientDto
import eu.velromex.library.network.dto.payment.CardDto
import eu.velromex.library.network.dto.payment.VoucherDto
import java.io.Serializable

/**
 * orderTs and arriveByTs are Int rather than Long, so any value stored here must fit in 32 bits.
 */
data class OrderDetailsDto(
    val id: Long? = null,
    val state: Int? = null,
    val pickup: AddressDto? = null,
    val destination: AddressDto? = null,
    val stops: List<AddressDto>? = null,
    val driver: OrderDriverDto? = null,
    val client: OrderClientDto? = null,
    val paymentType: String? = null,
    val card: CardDto? = null,
    val voucher: VoucherDto? = null,
    val fare: OrderFareDto? = null,
    val orderTs: Int? = null,
    val billingCompanyId: Long? = null,
    val arriveByTs: Int? = null,
    val orderType: Int? = null,
    val requestSequence: Int? = null,
    val nextStopIndex: Int? = null
) : Serializable
