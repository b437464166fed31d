/*
 * Carries the target user id and passes the fixed action fetchOrderDetails to BaseDto.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class FetchOrderDetailsRequestDto(
    val userId: Long
) : BaseDto(action = "fetchOrderDetails")
