/*
 * Carries the user id for the "flexiSessionStop" name passed to BaseDto.
 */
package eu.velromex.library.network.dto.flexi

import eu.velromex.library.network.dto.BaseDto

data class FlexiSessionStopSendDto(
    val userId: Long
) : BaseDto("flexiSessionStop")
