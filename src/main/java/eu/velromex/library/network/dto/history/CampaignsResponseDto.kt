/*
 * Response body with three parts, each optional on its own: regular campaigns, partner campaigns
 * as OilCampaignDto, and a single ReferralCampaignDto.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.login.ReferralCampaignDto

data class CampaignsResponseDto(
    val campaigns: List<CampaignDto>? = null,
    val partnerCampaigns: List<OilCampaignDto>? = null,
    val referralCampaign: ReferralCampaignDto? = null
) : BaseDto()
