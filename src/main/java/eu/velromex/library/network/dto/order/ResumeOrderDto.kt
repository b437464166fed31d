/*
 * Request passed to BaseDto as "triggerResumeOrder", carrying only the user id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class ResumeOrderDto(
    val userId: Long
) : BaseDto("triggerResumeOrder")
