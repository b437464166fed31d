/*
 * Every field is optional, and userId defaults to clientId: passing clientId=42 alone also sends
 * userId=42, unless userId is given explicitly.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class OrderHistoryRequestDto(
    val startIndex: Int? = null,
    val stopIndex: Int? = null,
    val limit: Int? = null,
    val clientId: Long? = null,
    val nbResult: Int? = null,
    val filters: Map<String, List<String>>? = null,
    val userId: Long? = clientId
) : BaseDto("fetchOrderHistory")
