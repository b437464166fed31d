/*
 * Holds the user id and passes "fetchDriverActiveCampaigns" to BaseDto.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class CampaignsRequestDto(
    val userId: Long
) : BaseDto("fetchDriverActiveCampaigns")
