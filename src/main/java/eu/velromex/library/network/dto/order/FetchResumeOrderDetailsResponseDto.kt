/*
 * Response built with BaseDto() that wraps a required OrderDetailsDto, whose own fields all
 * default to null.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.login.OrderDetailsDto

data class FetchResumeOrderDetailsResponseDto(
    val orderDetails: OrderDetailsDto
) : BaseDto()
