/*
 * Asks for one order's status by requestId for userId.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

data class FetchOrderStatusDto(
    val requestId: Long,
    val userId: Long
) : BaseDto("fetchOrderStatus")
