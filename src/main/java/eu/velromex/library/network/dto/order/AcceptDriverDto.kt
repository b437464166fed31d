/*
 * Request passed to BaseDto as "sendOrderAcceptDriver", naming the request, the driver and the
 * user.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class AcceptDriverDto(
    val requestId: Long,
    val driverId: Long,
    val userId: Long
) : BaseDto("sendOrderAcceptDriver")
