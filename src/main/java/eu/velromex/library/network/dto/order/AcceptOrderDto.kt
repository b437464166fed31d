/*
 * Request passed to BaseDto as "acceptOrder", with request id, pickupTime and userId.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class AcceptOrderDto(
    val requestId: Long,
    val pickupTime: Int,
    val userId: Long
) : BaseDto("acceptOrder")
