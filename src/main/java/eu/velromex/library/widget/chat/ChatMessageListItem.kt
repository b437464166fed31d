/*
 * Another name for ChatMessage; both denote the same type.
 */
package eu.velromex.library.widget.chat

import eu.velromex.library.repository.model.chat.ChatMessage

typealias ChatMessageListItem = ChatMessage
