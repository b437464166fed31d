/*
 * Request passed to BaseDto as "sendOrderCancel"; reason may be null.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class CancelOrderDto(
    val requestId: Long,
    val reason: String?,
    val userId: Long
) : BaseDto("sendOrderCancel")
