/*
 * Builds the styled penalty texts shown for a transfer, with amounts in LEI and bold where they
 * matter. getThresholdText renders one bullet line per penalty, giving the time it starts and its
 * amount. getPenaltyInfoSpannedString picks an intro text for driver or client, lists the non-zero
 * penalties through getThresholdText and, for clients only, adds the base fee.
 * getCancelPenaltySpannedString fills a format resource with the current penalty amount, plus the
 * base fee for clients.
 */
package eu.velromex.library.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import eu.velromex.library.R
import eu.velromex.library.repository.model.transfer.Penalty
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel

fun Penalty.getThresholdText(startTs: Int): SpannedString {

    // The threshold is an offset added to startTs, so the same penalty shows a different time for
    // each start.
    val time = startTs + this.threshold

    val timeString = TimeUtils.getShortFormattedTime(time)

    val amountString = String.format("%.2f LEI", amount)

    val stringBuilder = SpannableStringBuilder()
    stringBuilder.append("\u2022 ")
    stringBuilder.append("${SystemUtils.getStringRes(R.string.transfer_penalty_started_from)} ")

    stringBuilder.append(timeString)
    stringBuilder.append(" - ")

    val boldSpan = StyleSpan(Typeface.BOLD)

    val start = stringBuilder.length

    stringBuilder.append(amountString)
    // Only the amount is bold; with two decimals an amount of 12.5 shows as "12.50 LEI".
    stringBuilder.setSpan(boldSpan, start, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return SpannedString(stringBuilder)
}

fun TransferPenaltiesListModel.getPenaltyInfoSpannedString(startTs: Int, informative: Boolean, driver: Boolean = false): SpannedString {

    val stringBuilder = SpannableStringBuilder()

    // informative selects the cancel-penalty intro texts, otherwise the general penalty intro
    // texts; driver picks which side's version.
    var penaltyInfo = when(informative) {
        true -> {
            when(driver) {
                true -> SystemUtils.getStringRes(R.string.transfer_cancel_penalty_info_driver)
                false -> SystemUtils.getStringRes(R.string.transfer_cancel_penalty_info_client)
            }
        }
        false -> {
            when(driver) {
                true -> SystemUtils.getStringRes(R.string.transfer_penalty_info_driver)
                false -> SystemUtils.getStringRes(R.string.transfer_penalty_info_client)
            }
        }
    }

    stringBuilder.append(penaltyInfo)
    stringBuilder.append("\n\n")

    // Drops zero penalties, keeps one penalty per amount and orders them by amount
    val penaltiesSortedList = mutableListOf<Penalty>().apply {
        add(currentPenalty)
        addAll(penalties ?: emptyList())
        removeIf {
            it.amount == 0f
        }
    }.sortedByDescending {
        it.threshold * -1
    }.distinctBy {
        it.amount
    }.sortedBy {
        it.amount
    }

    penaltiesSortedList.forEach { penalty ->
        stringBuilder.append(penalty.getThresholdText(startTs))
        stringBuilder.append("\n\n")
    }

    // Drivers get no base fee line; clients get a bold "+ amount LEI" followed by the base
    // commission text.
    when(driver) {
        true -> {

        }
        false -> {

            val boldSpan = StyleSpan(Typeface.BOLD)

            val start = stringBuilder.length
            val baseFeeAmountString = String.format("+ %.2f LEI ", this.baseFee)
            stringBuilder.append(baseFeeAmountString)
            stringBuilder.setSpan(boldSpan, start, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            stringBuilder.append(SystemUtils.getStringRes(R.string.transfer_base_commission_fee))
        }
    }

    return SpannedString(stringBuilder)

}

fun TransferPenaltiesListModel.getCancelPenaltySpannedString(driver: Boolean = false): String {

    return when(driver) {
        true -> {
            String.format(SystemUtils.getStringRes(R.string.transfer_cancel_penalty_driver), currentPenalty.amount)
        }
        false -> {
            String.format(SystemUtils.getStringRes(R.string.transfer_cancel_penalty_client), currentPenalty.amount, baseFee)
        }
    }
}
