/*
 * Response body with canceled order ids; the list may be null.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

data class FetchCanceledOrdersResponseDto(
    val canceledOrders: List<Long>? = null
) : BaseDto()
