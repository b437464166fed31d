package eu.velromex.library.repository.model.chat

import eu.velromex.library.network.dto.chat.ChatMessageDto
import eu.velromex.library.repository.model.order.PendingMessage

enum class ChatMessageUploadState {
    Uploading, Uploaded, Error
}

/**
 * One chat message of an order or transfer; id orders the messages of a conversation.
 */
data class ChatMessage(
    val id: Int,
    val timestampSeconds: Int,
    val senderId: Long?,
    val receiverId: Long?,
    val requestId: Long?,
    val receiverUserIdRequest: Long? = null,
    val transferId: Long? = null,
    val message: String,
    var chatMessageUploadState: ChatMessageUploadState = ChatMessageUploadState.Uploaded
) : PendingMessage(timestampSeconds)

fun ChatMessageDto.toChatMessage() = ChatMessage(
    id = id,
    timestampSeconds = ts,
    senderId = fromId,
    receiverId = toId,
    requestId = requestId,
    transferId = transferId,
    message = message
)

/**
 * A chat message that reached a driver while waiting for orders.
 */
data class DriverNewChatMessage(val chatMessage: ChatMessage) : PendingMessage(chatMessage.timestampSeconds)

fun ChatMessage.toDriverNewChatMessage() = DriverNewChatMessage(this)
