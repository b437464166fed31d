package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderWayPointsDto(
    val requestId: Long,
    val clientId: Long
) : BaseDto("fetchOrderWayPoints") {
    val userId: Long = clientId
}
