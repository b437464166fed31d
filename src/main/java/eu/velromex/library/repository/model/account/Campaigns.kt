package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.payment.CardIssuer
import java.io.Serializable

data class ActiveCampaigns(
    val referral: ReferralCampaign?,
    val discount: List<DiscountCampaign>?
)

data class ReferralCampaign(
    val message: String,
    val refCount: Int,
    val inviteMessage: String
) : Serializable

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
