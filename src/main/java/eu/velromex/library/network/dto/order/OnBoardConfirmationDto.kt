/*
 * Request passed to BaseDto as "onBoardConfirmation", with client and request ids.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OnBoardConfirmationDto(
    val clientId: Long,
    val requestId: Long
) : BaseDto("onBoardConfirmation") {
    /**
     * userId is copied from clientId at construction.
     */
    val userId: Long = clientId
}
