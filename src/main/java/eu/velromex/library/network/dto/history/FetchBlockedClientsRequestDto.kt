/*
 * Holds the user id and passes "fetchBlockedClients" to BaseDto.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class FetchBlockedClientsRequestDto(
    val userId: Long
) : BaseDto("fetchBlockedClients")
