/*
 * Response body listing blocked drivers as OrderDriverDto from the login package.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.login.OrderDriverDto

data class FetchBlockedDriversResponseDto(
    val blockedDrivers: List<OrderDriverDto>
) : BaseDto()
