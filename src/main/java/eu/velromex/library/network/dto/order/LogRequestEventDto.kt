/*
 * Request passed to BaseDto as "logRequestEvent"; here requestId is an Int, while most other DTOs
 * use Long.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class LogRequestEventDto(
    val driverId: Long,
    val requestId: Int,
    val eventName: String
) : BaseDto("logRequestEvent") {
    /**
     * userId repeats driverId.
     */
    val userId: Long = driverId
}
