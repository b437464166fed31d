/*
 * Asks for one driver's session stats. userId is copied from driverId.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionStatsSendDto(
    val driverId: Long
) : BaseDto("proSessionStats") {
    val userId: Long = driverId
}
