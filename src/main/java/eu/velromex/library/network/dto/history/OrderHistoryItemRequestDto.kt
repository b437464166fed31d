/*
 * Asks for one order history item by requestId for userId.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class OrderHistoryItemRequestDto(
    val requestId: Long,
    val userId: Long
) : BaseDto("fetchOrdersHistoryItem")
