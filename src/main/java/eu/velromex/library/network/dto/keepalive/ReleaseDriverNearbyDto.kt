/*
 * Request passed to BaseDto as "releaseDriverNearby", carrying the client id.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

data class ReleaseDriverNearbyDto(
    val clientId: Long
) : BaseDto("releaseDriverNearby") {
    /**
     * userId is copied from clientId at construction, so the payload carries one value under both
     * names.
     */
    val userId: Long = clientId
}
