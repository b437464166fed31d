/*
 * Response body wrapping one non-null OrderDetailsDto, built on BaseDto with its default
 * arguments.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.login.OrderDetailsDto

data class FetchOrderDetailsResponseDto(
    val orderDetails: OrderDetailsDto
) : BaseDto()
