/*
 * Turns a notification history DTO into the domain item, copying the timestamp and replacing a
 * null category, subject or message with an empty string.
 */
@file:JvmName("NotificationHistoryItemKt")

package eu.velromex.library.repository.model.history

import eu.velromex.library.network.dto.history.NotificationsHistoryItemDto

fun NotificationsHistoryItemDto.toNotificationHistoryItem(): NotificationHistoryItem {
    return NotificationHistoryItem(
        timeStamp = ts,
        category = category ?: "",
        subject = subject ?: "",
        message = message ?: "",
    )
}
