/*
 * Stop request for one driver's session. userId mirrors driverId.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionStopDto(
    val driverId: Long
) : BaseDto("proSessionStop") {
    val userId: Long = driverId
}
