/*
 * Request passed to BaseDto as "fetchNextOrderStart", carrying the client id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class FetchNextOrderStartDto(
    val clientId: Long
) : BaseDto("fetchNextOrderStart") {
    /**
     * userId repeats clientId, so both names carry the same value.
     */
    val userId: Long = clientId
}
