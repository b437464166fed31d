/*
 * Turns payment methods and discount campaigns into what the client UI shows: a drawable id,
 * styled titles and discount strings. getTitle and getTitleLong branch on the payment subtype in
 * the same way. They differ only in how a corporate card's or floating voucher's company is
 * appended: on a new line or in parentheses. Both then add an optional bold business-profile
 * suffix. The discount helpers link a campaign to a card by comparing the campaign's cardType with
 * the card's issuer, and take the first campaign that matches. Every function is a stateless
 * extension that builds new text and spans on each call.
 */
package eu.velromex.client.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import eu.velromex.client.R
import eu.velromex.library.repository.model.account.DiscountCampaign
import eu.velromex.library.repository.model.account.DiscountType
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType

/**
 * Resolves the drawable by checking the runtime subtype. Any PaymentMethod that is not Cash, Card
 * or Voucher falls back to the cash icon.
 */
fun PaymentMethod.getIcon(): Int {
    return if (this is Cash) {
        R.drawable.ic_cash
    } else if (this is Card) {
        // Only the Visa issuer gets its own icon; every other issuer shows the Mastercard
        // drawable.
        when (issuer) {
            CardIssuer.Visa -> R.drawable.ic_visa_electron
            else -> R.drawable.ic_mastercard
        }
    } else if (this is Voucher) {
        R.drawable.ic_voucher
    } else {
        R.drawable.ic_cash
    }
}

/**
 * Builds the multi-line title, where a company name goes on a second line under the card number or
 * voucher notes.
 */
fun PaymentMethod.getTitle(context: Context, paymentProfile: PaymentProfile?): SpannedString {
    val text = SpannableStringBuilder()
    if (this is Cash) {
        text.append("Cash")
    } else if (this is Card) {
        when (type) {
            CardType.PERSONAL -> {
                text.append(number)
            }
            CardType.CORPORATE -> {
                text.append(number)
                company?.let {
                    // smallStart and start are both taken before the append, so the smaller size and
                    // the bold style both cover the leading newline and the whole company name.
                    val smallSpan = RelativeSizeSpan(.8f)
                    val smallStart = text.length
                    val span = StyleSpan(Typeface.BOLD)
                    val start = text.length
                    // Newlines inside the company name are stripped so the name always takes
                    // exactly one extra line.
                    text.append("\n" + it.replace("\n", ""))
                    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    text.setSpan(smallSpan, smallStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    } else if (this is Voucher) {
        when (type) {
            VoucherType.Floating -> {
                text.append(notes)
                company?.let {
                    val smallSpan = RelativeSizeSpan(.8f)
                    val smallStart = text.length
                    val span = StyleSpan(Typeface.BOLD)
                    val start = text.length
                    text.append("\n" + it.replace("\n", ""))
                    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    text.setSpan(smallSpan, smallStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            else -> {
                if (value > 0) {
                    // The value is truncated rather than rounded, so 25.7 is shown as "25 LEI".
                    text.append(notes + " ${value.toInt()} LEI")
                } else {
                    text.append("Voucher")
                }
            }
        }
    } else {
        text.append("-")
    }

    // The suffix is added only for the BUSINESS profile; a null profile gets no suffix.
    val paymentProfileText = if (paymentProfile == PaymentProfile.BUSINESS) " (${context.getString(R.string.payment_profile_business)})" else ""
    val span = StyleSpan(Typeface.BOLD)
    // start is read before the append, so the bold span covers only the suffix and never the title
    // before it.
    val start = text.length
    text.append(paymentProfileText)
    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


    // Copies the builder into an immutable SpannedString, so callers cannot change the returned
    // text or its spans.
    return SpannedString(text)
}

/**
 * Single-line variant of getTitle. The company is placed in parentheses right after the number or
 * notes, with no space, so number "1234" and company "X" give "1234(X)".
 */
fun PaymentMethod.getTitleLong(context: Context, paymentProfile: PaymentProfile?): SpannedString {
    val text = SpannableStringBuilder()
    if (this is Cash) {
        text.append("Cash")
    } else if (this is Card) {
        when (type) {
            CardType.PERSONAL -> {
                text.append(number)
            }
            CardType.CORPORATE -> {
                text.append(number)
                company?.let {
                    val smallSpan = RelativeSizeSpan(.8f)
                    val smallStart = text.length
                    val span = StyleSpan(Typeface.BOLD)
                    val start = text.length
                    text.append("(" + it.replace("\n", "") + ")")
                    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    text.setSpan(smallSpan, smallStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    } else if (this is Voucher) {
        when (type) {
            VoucherType.Floating -> {
                text.append(notes)
                company?.let {
                    val smallSpan = RelativeSizeSpan(.8f)
                    val smallStart = text.length
                    val span = StyleSpan(Typeface.BOLD)
                    val start = text.length
                    text.append("(" + it.replace("\n", "") + ")")
                    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    text.setSpan(smallSpan, smallStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            else -> {
                if (value > 0) {
                    text.append(notes + " ${value.toInt()} LEI")
                } else {
                    text.append("Voucher")
                }
            }
        }
    } else {
        text.append("-")
    }

    val paymentProfileText = if (paymentProfile == PaymentProfile.BUSINESS) " (${context.getString(R.string.payment_profile_business)})" else ""
    val span = StyleSpan(Typeface.BOLD)
    val start = text.length
    text.append(paymentProfileText)
    text.setSpan(span, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


    return SpannedString(text)
}

/**
 * Returns an empty string unless the method is a Card and the list is not null. The amount is a
 * Float printed as is, so a Commission campaign of 10 gives "-10.0%".
 */
fun List<DiscountCampaign>?.getDiscountShortTitle(paymentMethod: PaymentMethod): String {
    if (paymentMethod is Card && this != null) {
        // When several campaigns share this issuer, only the first one in list order is used.
        val campaign = find { it.cardType == paymentMethod.issuer }
        return when {
            campaign != null -> when (campaign.type) {
                DiscountType.Commission -> "-${campaign.amount}%"
                else -> "-${campaign.amount} lei"
            }
            else -> ""
        }
    }
    return ""
}

/**
 * Returns an empty string for a null list. An empty list also gives an empty string, because
 * joining zero titles yields nothing.
 */
fun List<DiscountCampaign>?.getDiscountLongTitle(): String {
    if (this != null) {
        // Keep only the first campaign for each discount amount
        val seen = hashSetOf<Float>()
        val unique = arrayListOf<DiscountCampaign>()
        for (camp in this) {
            // add returns false for an amount already in the set, so a later campaign with the
            // same amount is dropped even if its title differs.
            if (seen.add(camp.amount)) {
                unique.add(camp)
            }
        }

        // Each kept campaign's title goes on its own line, in the original list order.
        return unique.joinToString("\n") {
            it.title
        }
    }
    return ""
}

fun DiscountCampaign?.getDiscountLongTitle(): String {
    return when {
        // A null campaign, or one whose amount is zero or negative, produces no text. The amount
        // prints as a Float, for example "5.0%".
        this != null && amount > 0 -> when (type) {
            DiscountType.Commission -> "Ai ${amount}% reducere la plata cu cardul"
            else -> "Ai ${amount} lei reducere la plata cu cardul"
        }
        else -> ""
    }
}

/**
 * Builds the emphasized discount badge. A Card uses its issuer's campaign, and a Fixed voucher
 * uses its own value. Null, Cash and any other voucher type leave the text empty.
 */
fun PaymentMethod?.getDiscountTextBold(campaigns: List<DiscountCampaign>?): SpannableStringBuilder {
    var discountText = ""
    when (this) {
        is Card -> {
            val cardCampaign = campaigns?.find { it.cardType == issuer }
            if (cardCampaign != null) {
                discountText = when (cardCampaign.type) {
                    // The amount is truncated to an integer, so 15.9 becomes "15%" for Commission
                    // and "LEI 15" otherwise.
                    DiscountType.Commission -> "${cardCampaign.amount.toInt()}%"
                    else -> "LEI ${cardCampaign.amount.toInt()}"
                }
            }
        }
        is Voucher -> {
            if (type == VoucherType.Fixed) {
                discountText = "LEI ${value.toInt()}"
            }
        }
        null, is Cash -> {}
    }

    return SpannableStringBuilder(discountText).apply {
        // The "LEI" prefix keeps the normal style, only the amount is emphasized
        val start = if (discountText.startsWith("LEI")) 3 else 0
        // For "LEI 15", start is 3, so the larger bold style covers " 15", including the leading
        // space.
        setSpan(RelativeSizeSpan(1.3f), start, discountText.length , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), start, discountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
