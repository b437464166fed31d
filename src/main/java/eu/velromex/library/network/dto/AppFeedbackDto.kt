/*
 * Carries a user id and a free-text comment, passing the name "sendAppFeedback" to BaseDto.
 */
package eu.velromex.library.network.dto

data class AppFeedbackDto(
    val userId: Long,
    val comment: String
) : BaseDto("sendAppFeedback")
