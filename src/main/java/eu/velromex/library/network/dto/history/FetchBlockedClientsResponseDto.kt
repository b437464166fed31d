/*
 * Response body listing blocked clients as OrderClientDto; the list itself may be null.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.OrderClientDto

data class FetchBlockedClientsResponseDto(
    val blockedClients: List<OrderClientDto>? = null
) : BaseDto()
