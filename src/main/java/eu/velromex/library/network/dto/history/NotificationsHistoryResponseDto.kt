/*
 * Response body whose notification list defaults to null.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class NotificationsHistoryResponseDto(
    val notifications: List<NotificationsHistoryItemDto>? = null
) : BaseDto()
