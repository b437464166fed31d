package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class TextMessageSendDto(
    val message: String,
    val userId: Long,
    val type: Int
) : BaseDto("sendMessage")
