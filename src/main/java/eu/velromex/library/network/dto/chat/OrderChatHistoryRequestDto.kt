/*
 * Pages one request's chat history for a client or a driver; startIndex/stopIndex and
 * startIdx/stopIdx are separate optional pairs.
 */
package eu.velromex.library.network.dto.chat

import eu.velromex.library.network.dto.BaseDto

data class OrderChatHistoryRequestDto(
    val clientId: Long? = null,
    val requestId: Long,
    val startIndex: Int? = null,
    val stopIndex: Int? = null,
    val driverId: Long? = null,
    val startIdx: Int? = null,
    val stopIdx: Int? = null
) : BaseDto("fetchOrderChatHistory") {
    /**
     * Takes clientId if set, otherwise driverId; for example, clientId=null and driverId=7 gives
     * 7.
     */
    val userId: Long? = clientId ?: driverId
}
