/*
 * Builds price and cost-estimate text, and leaves it blank when the payment method is a corporate
 * voucher.
 */
package eu.velromex.client.utils

import android.content.Context
import android.text.SpannableStringBuilder
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.payment.PaymentMethod

fun getPriceText(
    price: Float?,
    context: Context,
    paymentMethod: PaymentMethod? = null,
    hideForCorporate: Boolean = false
): SpannableStringBuilder {
    // Returns empty text only when hiding is asked for and the method is a corporate voucher. A
    // null method never hides the price.
    if (hideForCorporate && paymentMethod?.isVoucherCorporate() == true) return SpannableStringBuilder()
    return SpannableStringBuilder(price?.toDouble().priceText())
}

fun DriverBid?.getCostEstimateText(context: Context, paymentMethod: PaymentMethod?): SpannableStringBuilder {
    // Unlike getPriceText, this hides the text for corporate vouchers without being asked, then
    // defers to the one-argument overload.
    if (paymentMethod?.isVoucherCorporate() == true) return SpannableStringBuilder()
    return getCostEstimateText(context)
}

fun Context.formatTariffMinMax(
    min: Double?,
    max: Double?,
    important: Boolean = false,
    bigger: Boolean = false,
    strikethrough: Boolean = false,
) = formatTariffMinMax(this, min, max, important, bigger, strikethrough)
