/*
 * Names a driver and a request by Int ids beside a Long userId, under "blockDriver".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class BlockDriverDto(
    val userId: Long,
    val driverId: Int,
    val requestId: Int
) : BaseDto("blockDriver")
