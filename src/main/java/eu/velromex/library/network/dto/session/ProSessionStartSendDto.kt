/*
 * Start request that pairs a driver with a session id. userId repeats driverId.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionStartSendDto(
    val driverId: Long,
    val sessionId: Int
) : BaseDto("proSessionStart") {
    val userId: Long = driverId
}
