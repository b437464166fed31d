/*
 * Carries the user id for the "flexiSessionStart" name passed to BaseDto.
 */
package eu.velromex.library.network.dto.flexi

import eu.velromex.library.network.dto.BaseDto

data class FlexiSessionStartSendDto(
    val userId: Long
) : BaseDto("flexiSessionStart")
