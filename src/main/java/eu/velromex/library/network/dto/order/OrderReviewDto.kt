/*
 * Review request passed to BaseDto as "reviewOrder", with rating, text and tips.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderReviewDto(
    val requestId: Long,
    val driverId: Long? = null,
    val rating: Int,
    val text: String,
    val tips: Int,
    val clientId: Long? = null
) : BaseDto("reviewOrder") {
    /**
     * Prefers clientId and falls back to driverId: clientId 7 with driverId 3 gives 7, clientId
     * null with driverId 3 gives 3, and both null gives null.
     */
    val userId: Long? = clientId ?: driverId
}
