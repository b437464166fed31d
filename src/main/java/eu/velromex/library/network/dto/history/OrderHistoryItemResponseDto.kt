/*
 * Response body wrapping a single OrderHistoryItemDto.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class OrderHistoryItemResponseDto(
    val orderHistoryItem: OrderHistoryItemDto
) : BaseDto()
