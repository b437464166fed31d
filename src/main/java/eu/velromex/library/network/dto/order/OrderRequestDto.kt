/*
 * Order request passed to BaseDto as "sendOrderRequest". Every field has a default, so an empty
 * request builds, and orderType defaults to 0.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.payment.CardDto
import eu.velromex.library.network.dto.payment.VoucherDto

/**
 * paymentMethod, userId, eligibleCompanies and broadcastGroup are vars, so they can be filled in
 * after the rest of the request is built; eligibleCompanies and broadcastGroup are plain strings,
 * not lists.
 */
data class OrderRequestDto(
    val pickup: AddressDto? = null,
    val destination: AddressDto? = null,
    val stops: List<AddressDto>? = null,
    val notes: String? = null,
    val orderType: Int = 0,
    var paymentMethod: String? = null,
    val options: List<String>? = null,
    val card: CardDto? = null,
    val voucher: VoucherDto? = null,
    val flavour: String? = null,
    val billingCompanyId: Long? = null,
    val orderTs: Int? = null,
    val pickupTs: Int? = null,
    var userId: Long? = null,
    var eligibleCompanies: String? = null,
    var broadcastGroup: String? = null
) : BaseDto("sendOrderRequest")
