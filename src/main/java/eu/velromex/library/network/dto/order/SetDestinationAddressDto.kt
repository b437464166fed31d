/*
 * Request passed to BaseDto as "setRequestDestinationAddress", with driver id, request id and the
 * new AddressDto.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class SetDestinationAddressDto(
    val driverId: Long,
    val requestId: Long,
    val addressDto: AddressDto
) : BaseDto("setRequestDestinationAddress") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
