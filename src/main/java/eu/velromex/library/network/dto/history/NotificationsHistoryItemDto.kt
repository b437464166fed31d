/*
 * One notification with an Int timestamp; category, subject and message may each be null.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class NotificationsHistoryItemDto(
    val ts: Int,
    val category: String? = null,
    val subject: String? = null,
    val message: String? = null
) : Serializable
