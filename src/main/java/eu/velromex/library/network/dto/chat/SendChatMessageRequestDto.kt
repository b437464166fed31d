package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class SendChatMessageRequestDto(
    val userId: Long,
    val requestId: Long,
    val transferId: Long? = null,
    val fromId: Long,
    val toId: Long,
    val message: String
) : BaseDto("sendChatMessage")
