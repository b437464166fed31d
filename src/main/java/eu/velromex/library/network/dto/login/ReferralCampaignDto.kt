/*
 * Serializable referral campaign; the texts and refCount are nullable, while beginTs and endTs
 * default to 0.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class ReferralCampaignDto(
    val message: String? = null,
    val refCount: Int? = null,
    val inviteMessage: String? = null,
    val beginTs: Int = 0,
    val endTs: Int = 0
) : Serializable
