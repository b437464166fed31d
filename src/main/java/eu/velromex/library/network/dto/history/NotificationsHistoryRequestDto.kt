/*
 * Paging fields startIndex and nbResult plus userId, named "fetchNotificationsHistory".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class NotificationsHistoryRequestDto(
    val startIndex: Int,
    val nbResult: Int,
    val userId: Long
) : BaseDto("fetchNotificationsHistory")
