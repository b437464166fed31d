/*
 * Request passed to BaseDto as "fetchOrderWayPoints". userId is a constructor parameter that
 * defaults to clientId, so a caller can still pass a different value.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderWayPointsDto(
    val requestId: Long,
    val clientId: Long? = null,
    val userId: Long? = clientId
) : BaseDto("fetchOrderWayPoints")
