/*
 * Request passed to BaseDto as "fetchResumeOrderDetails", carrying the client id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class FetchResumeOrderDetailsRequestDto(
    val clientId: Long
) : BaseDto("fetchResumeOrderDetails") {
    /**
     * userId is taken from clientId once at construction.
     */
    val userId: Long = clientId
}
