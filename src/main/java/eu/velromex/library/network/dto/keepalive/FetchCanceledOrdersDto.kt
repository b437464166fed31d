/*
 * Sends the ids of canceled orders already seen, named "fetchCanceledOrders".
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto

data class FetchCanceledOrdersDto(
    val userId: Long,
    val seenCanceledOrders: List<Long>
) : BaseDto("fetchCanceledOrders")
