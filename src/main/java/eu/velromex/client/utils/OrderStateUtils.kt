/*
 * Turns order, fare, address, driver and nearby-driver data into the strings, colors, drawables
 * and styled text that the client screens show. Order states map to string, color and background
 * resources, and ClientOnBoard is split further by the index of the next stop. Price text is built
 * by priceText, which getCostEstimateText, its DriverBid overload and the estimate range helpers
 * reuse; formatTariffMinMax builds its own bold, resized number followed by a currency string.
 * Many helpers extend nullable receivers and fall back to idle, empty, "-" or 0.00 output instead
 * of failing. Strings come either from a passed Context or from
 * ClientApplication.resourceProvider.
 */
package eu.velromex.client.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat

import app.rive.runtime.kotlin.RiveAnimationView

import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.account.ServiceCategory
import eu.velromex.library.repository.model.account.VehicleModel
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.DriversNearbyTariff
import eu.velromex.library.repository.model.order.Estimate
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.OrderDriverType.Companion.isRide
import eu.velromex.library.repository.model.order.OrderRequestCanceledReason
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.repository.model.order.RequestSequence
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.utils.round

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Maps a state to its status string resource; a null receiver shows the idle text. Only
 * ClientOnBoard reads nextOrderIndex: 0, 1 and 2 pick the first, second and third stop texts, and
 * any other value, including null, picks the destination text. For example, index 1 gives
 * st_client_onboard_second_stop.
 */
fun OrderState?.stringResId(nextOrderIndex: Int?) = when (this) {
    OrderState.Unknown, OrderState.Idle, null -> R.string.st_idle
    OrderState.WaitingDrivers -> R.string.st_waiting_drivers
    OrderState.DriversAnnounced -> R.string.st_pending_drivers
    OrderState.Timeout -> R.string.st_timeout
    OrderState.OnWayToClient -> R.string.st_on_way_to_client
    OrderState.ArrivedAtPickup -> R.string.st_pickup
    OrderState.ClientOnBoard -> when (nextOrderIndex) {
        0 -> R.string.st_client_onboard_first_stop
        1 -> R.string.st_client_onboard_second_stop
        2 -> R.string.st_client_onboard_third_stop
        else -> R.string.st_client_onboard_destination
    }
    OrderState.Destination, OrderState.Payment -> R.string.st_destination
    OrderState.Canceled -> R.string.st_canceled
}

/**
 * Passes a null index, so ClientOnBoard always resolves to the destination text here.
 */
fun OrderState?.string(): String {
    return ClientApplication.resourceProvider.getString(stringResId(null))
}

fun OrderState?.string(
    requestSequence: RequestSequence?,
    nextOrderIndex: Int?,
): String {
    // An upcoming request sequence overrides the state entirely, so even a null or Canceled state
    // reads as upcoming.
    return if (requestSequence == RequestSequence.Upcoming) {
        ClientApplication.resourceProvider.getString(R.string.order_status_upcoming)
    } else {
        ClientApplication.resourceProvider.getString(stringResId(nextOrderIndex))
    }
}

/**
 * The when is used as an expression with a null branch, so it must cover every OrderState; adding
 * a state to the model without a color here will not compile.
 */
fun OrderState?.textColorId() = when (this) {
    OrderState.ArrivedAtPickup -> R.color.st_yellow
    OrderState.DriversAnnounced, OrderState.Idle, OrderState.Unknown, null -> R.color.st_orange
    OrderState.Timeout -> R.color.st_burgundi
    OrderState.WaitingDrivers -> R.color.st_orange
    OrderState.OnWayToClient -> R.color.st_blue
    OrderState.ClientOnBoard -> R.color.st_green
    OrderState.Destination, OrderState.Payment -> R.color.st_green
    OrderState.Canceled -> R.color.st_red
}

/**
 * ClientOnBoard uses the main text color, and every other state, including null, uses white.
 */
fun OrderState?.textColorRunningId(): Int {
    return when (this) {
        OrderState.ClientOnBoard -> R.color.text_main
        else -> R.color.white
    }
}

/**
 * Only OnWayToClient and ClientOnBoard get their own top-rounded backgrounds; every other state,
 * including null, gets the green one.
 */
fun OrderState?.backgroundDrawable(context: Context) = ContextCompat.getDrawable(
    context, when (this) {
        OrderState.OnWayToClient -> R.drawable.bg_cyan_top_rounded
        OrderState.ClientOnBoard -> R.drawable.bg_yellow_top_rounded
        else -> R.drawable.bg_green_top_rounded
    }
)

/**
 * Only a state equal to Destination can be rated, so Payment, Canceled and null cannot.
 */
fun OrderState?.canBeRated() = this == OrderState.Destination

/**
 * Compares with OrderState's ordering, so a state can be canceled only when it is ordered before
 * ClientOnBoard; reordering the states changes which ones pass.
 */
fun OrderState.canBeCanceled() = this < OrderState.ClientOnBoard

fun OrderState.isFinalized() = this == OrderState.Destination

/**
 * A canceled order shows the reported fare as is, and any other order shows the reported fare
 * minus discountTotal, with each missing part counted as 0. A null fare gives 0, and negative
 * results clamp to 0. For example, reported 25 with discount 30 gives -5, shown as 0; a canceled
 * order with reported 10 and discount 3 gives 10.
 */
fun OrderHistoryItem.fareCost(): Double {
    return (
            (if (state == OrderState.Canceled) fare?.reported
            else fare?.let { (it.reported ?: 0.0) - (it.discountTotal ?: 0.0) })
            ?: 0.0
            ).let { if (it < 0) 0.0 else it }
}

/**
 * Cost details appear only for a finished order with a positive reported fare, or for an order in
 * Payment. After that, any non-cash payment shows them, and cash shows them only when the driver
 * type is a ride. For example, a finished cash trip with a taxi driver, or with no driver type,
 * returns false.
 */
fun OrderHistoryItem.displayCostDetails(): Boolean {
    val displayCostPaid = state == OrderState.Destination && (fare?.reported ?: 0.0) > 0
    if (!displayCostPaid && state != OrderState.Payment) {
        return false
    }
    return if (paymentType != PaymentType.Cash) {
        true
    } else {
        // Copies the property into a local so the null check can smart-cast it before isRide is
        // read.
        val driverType = driverType
        if (driverType != null && driverType.isRide) {
            true
        } else {
            false
        }
    }
}

fun OrderHistoryItem.displayCancelFee(): Boolean {
    // True only for a canceled order whose fare has a positive cancel fee; a missing fare or fee
    // counts as 0.
    return state == OrderState.Canceled && (fare?.cancelFee ?: 0.0) > 0
}

fun OrderHistoryItem?.pickupAddress(): String {
    // A null item, a missing pickup, or a blank address all give "-".
    return this?.pickup?.address.takeIf { !it.isNullOrBlank() } ?: "-"
}

fun OrderHistoryItem?.pickupAddressTs(): String {
    // The timestamp is in seconds and is scaled to milliseconds, then shown as a zero-padded
    // 24-hour time in the device's default time zone. For example, 09:05 prints as "09:05". A null
    // or non-positive timestamp gives an empty string.
    return this?.pickup?.ts?.let {
        if (it > 0) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = Date(it * 1000L)
            String.format(
                "%1\$02d:%2\$02d",
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)
            )
        } else ""
    } ?: ""
}

fun OrderHistoryItem?.stop1Address(): String {
    // Unlike pickup and destination, a missing or blank stop gives an empty string, not "-".
    // getOrNull keeps a short or absent stop list from throwing.
    return this?.stops?.getOrNull(0)?.address.takeIf { !it.isNullOrBlank() } ?: ""
}

fun OrderHistoryItem?.stop1AddressTs(): String {
    // Same seconds-to-HH:mm conversion as the pickup time, applied to the first stop; an absent
    // stop gives "".
    return this?.stops?.getOrNull(0)?.ts?.let {
        if (it > 0) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = Date(it * 1000L)
            String.format(
                "%1\$02d:%2\$02d",
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)
            )
        } else ""
    } ?: ""
}

fun OrderHistoryItem?.stop2Address(): String {
    // Reads the second stop, index 1; returns "" when fewer than two stops exist.
    return this?.stops?.getOrNull(1)?.address.takeIf { !it.isNullOrBlank() } ?: ""
}

fun OrderHistoryItem?.stop2AddressTs(): String {
    // HH:mm time of the second stop; an absent stop or a non-positive timestamp gives "".
    return this?.stops?.getOrNull(1)?.ts?.let {
        if (it > 0) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = Date(it * 1000L)
            String.format(
                "%1\$02d:%2\$02d",
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)
            )
        } else ""
    } ?: ""
}

fun OrderHistoryItem?.stop3Address(): String {
    // Reads the third stop, index 2; returns "" when fewer than three stops exist.
    return this?.stops?.getOrNull(2)?.address.takeIf { !it.isNullOrBlank() } ?: ""
}

fun OrderHistoryItem?.stop3AddressTs(): String {
    // HH:mm time of the third stop; an absent stop or a non-positive timestamp gives "".
    return this?.stops?.getOrNull(2)?.ts?.let {
        if (it > 0) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = Date(it * 1000L)
            String.format(
                "%1\$02d:%2\$02d",
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)
            )
        } else ""
    } ?: ""
}

fun OrderHistoryItem?.destinationAddress(): String {
    // Like the pickup address, a missing or blank destination falls back to "-".
    return this?.destination?.address.takeIf { !it.isNullOrBlank() } ?: "-"
}

fun OrderHistoryItem?.destinationAddressTs(): String {
    // HH:mm time of the destination, computed the same way as the pickup time.
    return this?.destination?.ts?.let {
        if (it > 0) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = Date(it * 1000L)
            String.format(
                "%1\$02d:%2\$02d",
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)
            )
        } else ""
    } ?: ""
}

fun OrderHistoryItem.paymentTitle(
    context: Context,
    paymentProfile: PaymentProfile,
): SpannedString {
    // Tries the card first, then the voucher, then Cash. Each elvis falls through when the method
    // is absent or its title comes back null.
    return card?.getTitleLong(context, paymentProfile)
        ?: voucher?.getTitleLong(context, paymentProfile)
        ?: Cash.getTitleLong(context, paymentProfile)
}

fun OrderHistoryItem.totalPaymentTitle(
    context: Context,
    paymentProfile: PaymentProfile,
): String {
    // A fixed voucher shows the simple total label with no payment name; any other case puts the
    // payment title into order_total_price. Because the result is a plain String, the title's
    // spans are not kept.
    return if (voucher != null && voucher!!.type == VoucherType.Fixed) {
        ContextCompat.getString(context, R.string.order_total_price_simple)
    } else {
        val payment = paymentTitle(context, paymentProfile)
        String.format(ContextCompat.getString(context, R.string.order_total_price), payment)
    }
}

/**
 * Only three reasons have their own text; every other reason, and null, gets the generic canceled
 * message.
 */
fun OrderRequestCanceledReason?.stringResId(): Int {
    return when (this) {
        OrderRequestCanceledReason.CanceledByDriver -> R.string.request_canceled_by_driver
        OrderRequestCanceledReason.AcceptTimeout -> R.string.request_canceled_accept_timeout
        OrderRequestCanceledReason.PaymentFailed -> R.string.request_canceled_payment_failed
        else -> R.string.request_canceled
    }
}

fun OrderDriver?.getTypeAndCarNumberInfo(orderType: OrderType, context: Context): SpannedString {
    val builder = SpannableStringBuilder()
    val driverType = this?.driverType
    // A null driver, a missing driver type, or a non-ride type all take the taxi branch. Only that
    // branch adds the car number after " • ", and a missing number is added as empty text.
    if (this == null || driverType == null || !driverType.isRide) {
        //is taxi
        val color =
            ContextCompat.getColor(context, R.color.color_car_gray)
        val carTitleColor = ForegroundColorSpan(color)
        var startIndex = builder.length
        builder.append(context.getString(R.string.order_type_taxi))
        builder.append(" • ")
        builder.append(this?.vehicle?.carNumber?.toString() ?: "")
        // The gray color span runs from the start of the label to the current end, covering the
        // label, the separator and the car number.
        builder.setSpan(carTitleColor, startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else if (orderType == OrderType.Default) { //is ride comfort
        val color =
            ContextCompat.getColor(context, R.color.color_car_gray)
        val carTitleColor = ForegroundColorSpan(color)
        val startIndex = builder.length
        builder.append(context.getString(R.string.order_type_ride))
        builder.setSpan(carTitleColor, startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else { //is ride premium
        val color =
            ContextCompat.getColor(context, R.color.color_car_gray)
        val carTitleColor = ForegroundColorSpan(color)
        val startIndex = builder.length
        builder.append(context.getString(R.string.order_type_ride_premium))
        builder.setSpan(carTitleColor, startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return SpannedString(builder)
}

fun OrderType?.getButtonText(
    taxiBidsEnabled: Boolean,
    rideBidsEnabled: Boolean,
    ridePremiumBidsEnabled: Boolean,
): SpannedString {
    val builder = SpannableStringBuilder()
    // For Default orders, ride bids alone give the same combined taxi-and-ride text as taxi plus
    // ride bids, and only taxi bids alone give the plain taxi text. Vip depends only on the
    // premium flag. A null or any other order type, or no matching bids, gives
    // ride_available_label.
    val text = when (this) {
        OrderType.Default -> when {
            taxiBidsEnabled && rideBidsEnabled -> ClientApplication.resourceProvider.getString(R.string.order_taxi_and_ride)
            taxiBidsEnabled -> ClientApplication.resourceProvider.getString(R.string.order_taxi)
            rideBidsEnabled -> ClientApplication.resourceProvider.getString(R.string.order_taxi_and_ride)
            else -> ClientApplication.resourceProvider.getString(R.string.ride_available_label)
        }

        OrderType.Vip ->
            if (ridePremiumBidsEnabled) ClientApplication.resourceProvider.getString(R.string.order_ride_select)
            else ClientApplication.resourceProvider.getString(R.string.ride_available_label)

        else -> ClientApplication.resourceProvider.getString(R.string.ride_available_label)
    }
    builder.append(text)
    return SpannedString(builder)
}

fun OrderDriver?.getCarTypeAndDetails(context: Context): SpannedString {
    val builder = SpannableStringBuilder()
    val driverType = this?.driverType
    // Ride drivers are labeled comfort and every other case is labeled taxi. The vehicle's make,
    // model and plate are added only when a vehicle is present.
    if (this != null && driverType != null && driverType.isRide) {
        builder.append(context.getString(R.string.order_type_ride_comfort))
    } else {
        builder.append(context.getString(R.string.order_type_taxi))
    }
    this?.vehicle?.let { vehicle ->
        builder.append(" • ")
        builder.append("${vehicle.make} ${vehicle.model} • ${vehicle.plateNumber}")
    }
    return SpannedString(builder)
}

/**
 * The setSpan arguments are evaluated left to right, so the start index is read before append and
 * the end index after it; each span covers exactly the text just added. For example, 12.5 gives
 * "LEI 12.50", with "LEI " at 0.9 size and "12.50" in bold. A null value prints 0.00, and %.2f
 * follows the default locale's decimal separator.
 */
fun Double?.priceText(): SpannedString {
    val builder = SpannableStringBuilder()

    // Add "LEI" with smaller size
    builder.setSpan(
        RelativeSizeSpan(0.9f),
        builder.length,
        builder.append("LEI ").length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    // Add the number with normal size and bold
    builder.setSpan(
        StyleSpan(Typeface.BOLD),
        builder.length,
        builder.append(String.format("%.2f", (this ?: 0.0).round(2))).length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return SpannedString(builder)
}

fun getCostEstimateText(
    context: Context,
    costEstimate: Double?,
    discountEstimate: Double?,
    twoLines: Boolean = false,
): SpannableStringBuilder {
    // The shown price is the cost minus the discount, with each null counted as 0, and it never
    // goes below 0.
    val displayPrice = (costEstimate ?: 0.0) - (discountEstimate ?: 0.0)

    val result = if (displayPrice < 0.0) {
        0.0
    } else {
        displayPrice
    }

    // When the shown price equals costEstimate, only one price is shown. Otherwise the discounted
    // price comes first, then the original price, in default_text color and struck through, on a
    // new line or after a space. For example, cost 30 and discount 5 give "LEI 25.00 LEI 30.00",
    // with the second price struck. A null costEstimate never equals the result, so it takes the
    // two-price path.
    val text = if (result == costEstimate) {
        SpannableStringBuilder().apply {
            append(costEstimate.priceText())
        }
    } else {
        SpannableStringBuilder().apply {
            append(result.priceText())
            if (twoLines) append("\n") else append(" ")
            val strikeSpan = StrikethroughSpan()
            val colorSpan =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_text))
            // The original price is struck through, the discounted one stays plain
            val startIndex = length

            // The start argument length is read before append runs, so the color span begins where
            // the original price is inserted. The strikethrough below reuses the same range
            // through startIndex.
            setSpan(
                colorSpan,
                length,
                append(costEstimate.priceText()).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(strikeSpan, startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    return SpannableStringBuilder(text)
}

fun DriverBid?.getCostEstimateText(
    context: Context,
    twoLines: Boolean = false
): SpannableStringBuilder {
    if (this == null) {
        // A null bid shows a single 0.00 price with no strikethrough.
        return SpannableStringBuilder(0.0.priceText())
    }
    return getCostEstimateText(context, costEstimate, discountEstimate, twoLines)
}

/**
 * Each bound is its cost minus its discount, clamped at 0 separately. For example, min cost 20
 * with discount 5 and max cost 30 with discount 40 give (15.0, 0.0).
 */
fun getNewPriceEstimate(min: Estimate, max: Estimate): Pair<Double, Double> {
    val minEst = min.cost - min.discount
    val maxEst = max.cost - max.discount

    val minEstResult = if (minEst < 0.0) {
        0.0
    } else {
        minEst
    }

    val maxEstResult = if (maxEst < 0.0) {
        0.0
    } else {
        maxEst
    }

    return Pair(minEstResult, maxEstResult)
}

fun getNewPriceEstimateSpanned(min: Estimate, max: Estimate): SpannableStringBuilder {
    val (minResult, maxResult) = getNewPriceEstimate(min, max)

    val text = SpannableStringBuilder().apply {
        val minString = minResult.priceText()
        val maxString = maxResult.priceText()
        // String templates call toString on each SpannedString, so the range text keeps no size or
        // bold spans. Only the single-price branch below keeps priceText's styling.
        append("$minString - $maxString")
    }

    // Equal bounds collapse to one styled price instead of a range such as "LEI 15.00 - LEI
    // 15.00".
    val result = if (minResult == maxResult) {
        SpannableStringBuilder().apply {
            append(minResult.priceText())
        }
    } else {
        text
    }

    return SpannableStringBuilder(result)
}

/**
 * Takes the raw costs and ignores discounts, as the old price shown next to a discounted estimate.
 */
fun getOldPriceEstimate(min: Estimate, max: Estimate): Pair<Double, Double> {
    val minEstimate = min.cost.toDouble()
    val maxEstimate = max.cost.toDouble()

    return Pair(minEstimate, maxEstimate)
}

fun getOldPriceEstimateSpanned(min: Estimate, max: Estimate): SpannableStringBuilder {
    val (minResult, maxResult) = getOldPriceEstimate(min, max)

    // A range is joined from the plain text of both prices. The strikethrough below then covers
    // all of the text, range or single price.
    val price =
        if (minResult == maxResult)
            minResult.priceText()
        else {
            val minString = minResult.priceText()
            val maxString = maxResult.priceText()
            "$minString - $maxString"
        }

    val result = SpannableStringBuilder(price).apply {
        setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return SpannableStringBuilder(result)
}

/**
 * Treats null and negative prices as 0 before formatting.
 */
private fun convertPrice(d: Double?): Double = (d ?: 0.0).let { if (it < 0) 0.0 else it }

fun DriversNearbyTariff.getTariffSpannedString(
    context: Context, important: Boolean = false, bigger: Boolean = false, strikethrough: Boolean = false
): SpannedString {
    // Both bounds pass through convertPrice first, so null or negative tariff values show as 0.00.
    return formatTariffMinMax(
        context,
        convertPrice(min),
        convertPrice(max),
        important,
        bigger,
        strikethrough
    )
}

/**
 * Formats both bounds with %.2f and compares the formatted text, so values that round the same
 * show as one number. For example, 10.001 and 10.004 both show as "10.00". Bold and the relative
 * size, 1.3 when bigger and 1.1 otherwise, cover only the number part. The currency string is
 * added afterwards, after a space and with no styling.
 */
fun formatTariffMinMax(
    context: Context,
    minimum: Double?,
    maximum: Double?,
    important: Boolean = false,
    bigger: Boolean = false,
    strikethrough: Boolean = false,
): SpannedString {
    val minPart = String.format("%.2f", minimum)
    val maxPart = String.format("%.2f", maximum)
    val currency = context.getString(R.string.currency_ron)
    val builder = SpannableStringBuilder()

    val buildText = { builder: SpannableStringBuilder ->
        val startIndex = builder.length
        val size = if (bigger) 1.3f else 1.1f
        val text = if (minPart == maxPart) "$minPart" else "$minPart - $maxPart"

        if (strikethrough) {
            val strikeSpan = StrikethroughSpan()
            val startIndex = builder.length
            builder.append(text)
            builder.setSpan(strikeSpan, startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            builder.append(text)
        }

        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            RelativeSizeSpan(size),
            startIndex,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }

    // When important, the main text color covers the same range as the number, because startIndex
    // is taken before buildText appends it.
    if (important) {
        val color = ContextCompat.getColor(context, R.color.text_main)
        val colorSpan = ForegroundColorSpan(color)
        val startIndex = builder.length
        buildText(builder)
        builder.setSpan(colorSpan, startIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
        buildText(builder)
    }
    builder.append(" ").append(currency)
    return SpannedString(builder)
}

fun VehicleModel?.formattedString(): String {
    // "make model, plate"; a null model gives an empty string.
    return this?.let { "${it.make} ${it.model}, ${it.plateNumber}" } ?: ""
}

/**
 * A floating voucher counts as corporate. The Fixed variant below also needs the corporateFixed
 * flag and never checks VoucherType.Fixed.
 */
fun PaymentMethod.isVoucherCorporate() = this is Voucher && type == VoucherType.Floating

fun PaymentMethod.isVoucherCorporateFixed() = this is Voucher && type == VoucherType.Floating && corporateFixed

/**
 * Guaranteed drivers mean a drivers list is present, whether or not estimates are present too.
 */
fun DriversNearby?.hasGuaranteedDrivers() = this != null && drivers != null

/**
 * Only standard drivers means there is no drivers list but there are estimates; hasDrivers accepts
 * either one.
 */
fun DriversNearby?.hasOnlyStandardDrivers() = this != null && drivers == null && estimates != null

fun DriversNearby?.hasDrivers() = this != null && (drivers != null || estimates != null)

fun DriversNearby?.hasRideDrivers() = hasRideComfortDrivers() || hasRidePremiumDrivers()

/**
 * Ride availability depends only on whether the ride-sharing part carries estimates; comfort and
 * premium are checked separately.
 */
fun DriversNearby?.hasRideComfortDrivers() = this?.rideSharing?.estimates != null

fun DriversNearby?.hasRidePremiumDrivers() = this?.rideSharingPremium?.estimates != null

/**
 * The whole decimal text of the number is bold and enlarged to 1.3. The spans are exclusive at
 * both ends, so text appended later to the builder is not styled. For example, 5 gives a bold,
 * larger "5".
 */
fun Int.getBoldText(): SpannableStringBuilder {
    val str = "${this}"
    val builder = SpannableStringBuilder(str)
    builder.setSpan(RelativeSizeSpan(1.3f), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

/**
 * True only for a non-null address with a zero product of its coordinates, meaning either
 * coordinate is 0. For example, lat 44.4 with long 0.0 gives true. A null address gives false.
 */
fun Address?.empty() = this != null && (lat * long == 0.0)

fun Address?.isValidAddress(): Boolean {
    this ?: return false
    // The address text must contain a non-whitespace character only when there is no establishment
    // and no positive destinationTariffId. Both coordinates must be non-zero in every case. For
    // example, a blank address with tariff id 3 and coordinates 44.4, 26.1 is valid.
    return (if (establishment.isNullOrBlank() && (destinationTariffId ?: 0) <= 0) {
        Regex(".*\\S.*").matches(address.orEmpty())
    } else true) && lat != 0.0 && long != 0.0
}

fun Address.formattedString(): String {
    // Puts the establishment name before the address when one is present, as in "establishment,
    // address".
    return if (establishment.isNullOrBlank()) {
        address
    } else "${establishment}, $address"
}

fun RiveAnimationView.setToDriverServiceType(category: ServiceCategory) {
    // The when covers all three service categories, so a new category must get its own animation
    // resource here.
    this.setRiveResource(
        when (category) {
            ServiceCategory.Taxi -> R.raw.taxi_car
            ServiceCategory.RideComfort -> R.raw.ride_white_car
            ServiceCategory.RidePremium -> R.raw.ride_premium_car
        }
    )
}
