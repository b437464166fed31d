/*
 * Response built with BaseDto() that holds an optional location AddressDto and an optional list of
 * destination addresses.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto

data class VoucherDestinationsDto(
    val location: AddressDto? = null,
    val destinations: List<AddressDto>? = null
) : BaseDto()
