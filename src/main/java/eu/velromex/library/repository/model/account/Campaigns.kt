package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.utils.ServerTime
import java.io.Serializable

data class ActiveCampaigns(
    val referral: ReferralCampaign?,
    val discount: List<DiscountCampaign>?
)

/**
 * A referral campaign, running from beginTs to endTs (server seconds).
 */
data class ReferralCampaign(
    val message: String,
    val refCount: Int,
    val inviteMessage: String,
    val beginTs: Int = 0,
    val endTs: Int = 0
) : Serializable {
    val isValid: Boolean
        get() = ServerTime.currentTimeSeconds() in beginTs..endTs
}

/**
 * A discount for paying with a card of the given issuer: a percentage of the commission or a fixed
 * amount.
 */
data class DiscountCampaign(
    val cardType: CardIssuer,
    val type: DiscountType,
    val amount: Float,
    val title: String
) : Serializable

sealed class DiscountType(val value: String) : Serializable {
    object Commission : DiscountType("Commission")
    object Fixed : DiscountType("Fixed")

    companion object {
        fun fromString(value: String?): DiscountType =
            if (Commission.value.equals(value, ignoreCase = true)) Commission else Fixed
    }
}
