/*
 * Pause request for one driver, with userId copied from driverId.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionPauseDto(
    val driverId: Long
) : BaseDto("proSessionPause") {
    /**
     * Set once from driverId at construction. Because it sits outside the primary constructor,
     * equals, hashCode, toString and the component functions ignore it.
     */
    val userId: Long = driverId
}
