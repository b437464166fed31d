/*
 * Sends a chat message named "sendChatMessage". Every field except requestId is nullable, and
 * userId defaults to driverId, so leaving both unset sends a null userId.
 */
package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class SendChatMessageRequestDto(
    val driverId: Long? = null,
    val userId: Long? = driverId,
    val requestId: Long,
    val transferId: Long? = null,
    val fromId: Long? = null,
    val toId: Long? = null,
    val message: String? = null,
    val senderUserId: Long? = null,
    val receiverUserId: Long? = null,
    val text: String? = null
) : BaseDto("sendChatMessage")
