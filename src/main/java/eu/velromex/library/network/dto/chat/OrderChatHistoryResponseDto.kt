/*
 * Response body carrying a list of ChatMessageDto.
 */
package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class OrderChatHistoryResponseDto(
    val chatMessages: List<ChatMessageDto>
) : BaseDto()
