/*
 * Names the driver by Int id for userId, under "unblockDriver".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class UnblockDriverDto(
    val userId: Long,
    val driverId: Int
) : BaseDto("unblockDriver")
