/*
 * Holds the user id and passes "requestManualPayout" to BaseDto.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class ManualPayoutRequestDto(
    val userId: Long
) : BaseDto("requestManualPayout")
