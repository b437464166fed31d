/*
 * Request passed to BaseDto as "sendMessage", with text, userId and an Int type.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class TextMessageSendDto(
    val text: String,
    val userId: Long,
    val type: Int
) : BaseDto("sendMessage")
