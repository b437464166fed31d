package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderReviewDto(
    val requestId: Long,
    val clientId: Long,
    val rating: Int,
    val text: String,
    val tips: Int
) : BaseDto("reviewOrder") {
    val userId: Long = clientId
}
