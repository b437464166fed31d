/*
 * One chat message from fromId to toId, optionally tied to a requestId or a transferId.
 */
package eu.velromex.library.network.dto.chat

import java.io.Serializable

data class ChatMessageDto(
    val id: Int,
    val requestId: Long? = null,
    val transferId: Long? = null,
    val fromId: Long,
    val toId: Long,
    val message: String,
    val ts: Int
) : Serializable
