/*
 * Resume request for one driver, with userId copied from driverId at construction.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionResumeDto(
    val driverId: Long
) : BaseDto("proSessionResume") {
    val userId: Long = driverId
}
