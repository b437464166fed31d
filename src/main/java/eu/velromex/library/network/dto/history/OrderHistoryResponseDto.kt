/*
 * Response body holding a list of OrderHistoryItemDto entries.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class OrderHistoryResponseDto(
    val orderHistory: List<OrderHistoryItemDto>
) : BaseDto()
