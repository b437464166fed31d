/*
 * Response built with BaseDto() that carries the required requestId.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderRequestResponseDto(
    val requestId: Long
) : BaseDto()
