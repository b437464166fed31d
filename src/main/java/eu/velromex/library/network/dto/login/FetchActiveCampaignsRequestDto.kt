/*
 * Request passed to BaseDto as "fetchActiveCampaigns", carrying only the user id.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchActiveCampaignsRequestDto(
    val userId: Long
) : BaseDto("fetchActiveCampaigns")
