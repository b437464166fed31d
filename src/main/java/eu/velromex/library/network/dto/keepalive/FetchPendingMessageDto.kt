/*
 * Holds the user id and passes "fetchPendingMessages" to BaseDto.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

data class FetchPendingMessageDto(
    val userId: Long
) : BaseDto("fetchPendingMessages")
