/*
 * Describes a planned trip (pickup, destination, visits, payment method and an optional voucher)
 * under "fetchDriversNearby".
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.payment.VoucherDto

data class FetchDriversNearbyDto(
    val pickup: AddressDto,
    val destination: AddressDto,
    val visits: List<AddressDto>,
    val paymentMethod: String,
    val voucher: VoucherDto? = null,
    val clientId: Long
) : BaseDto("fetchDriversNearby") {
    /**
     * Copies clientId so the body also carries userId.
     */
    val userId: Long = clientId
}
