/*
 * Response body carrying a single Int messageId.
 */
package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class SendChatMessageResponseDto(
    val messageId: Int
) : BaseDto()
