/*
 * Sends clientId and copies it into userId, so both fields carry the same value.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class FetchBlockedDriversRequestDto(
    val clientId: Long
) : BaseDto("fetchBlockedDrivers") {
    val userId: Long = clientId
}
