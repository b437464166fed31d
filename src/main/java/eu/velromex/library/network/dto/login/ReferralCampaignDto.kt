package eu.velromex.library.network.dto.login

import java.io.Serializable

data class ReferralCampaignDto(
    val message: String? = null,
    val refCount: Int? = null,
    val inviteMessage: String? = null
) : Serializable
