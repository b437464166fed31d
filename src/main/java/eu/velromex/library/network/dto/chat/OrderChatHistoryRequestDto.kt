package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class OrderChatHistoryRequestDto(
    val clientId: Long,
    val requestId: Long,
    val startIndex: Int,
    val stopIndex: Int
) : BaseDto("fetchOrderChatHistory") {
    val userId: Long = clientId
}
