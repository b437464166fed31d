/*
 * Response built with BaseDto(); the referral campaign and the discount list both default to null.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchActiveCampaignsResponseDto(
    val referral: ReferralCampaignDto? = null,
    val discount: List<DiscountCampaignDto>? = null
) : BaseDto()
