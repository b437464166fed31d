/*
 * Holds helpers for transfer screens: checks on the bottom-sheet tab, formatted start time, a
 * countdown to the start, and a status header with its colour.
 */
package eu.velromex.client.utils

import android.content.Context
import android.text.SpannedString
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.lifecycle.LiveData
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.widget.BottomSheetTab
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.utils.DistanceUtils
import eu.velromex.library.utils.TimeUtils

/**
 * A null tab counts as neither transfer nor taxi.
 */
fun isTransfer(tab: BottomSheetTab?) = tab == BottomSheetTab.Transfer

/**
 * Reads the LiveData's current value, so it gives false before any value has been set.
 */
fun LiveData<BottomSheetTab>.isTransfer() = isTransfer(value)

fun isTaxi(tab: BottomSheetTab?) = tab == BottomSheetTab.Taxi

fun LiveData<BottomSheetTab>.isTaxi() = isTaxi(value)

/** Distance in meters and duration in seconds, e.g. "12.4 km · 25 min". */
fun formatDistanceAndDuration(distance: Int, duration: Int): String =
    "${DistanceUtils.formatDistance(distance, true)} · ${TimeUtils.formatTimeShort(duration)}"

fun getTransferTimeSpanned(startHourAndMinute: Pair<Int, Int>, dateTs: Int): SpannedString = buildSpannedString {
    bold { append(TimeUtils.getTransferFormattedTime(TimeUtils.composeDateHourAndMinute(dateTs, startHourAndMinute))) }
}

/** Time left until the start (a timestamp in seconds); nothing once it has passed. */
fun getTransferTimeUntilStart(dateTs: Int): SpannedString = buildSpannedString {
    // Gives the seconds left until the start. For example, a start 1000 s after now gives 1000;
    // the integer division drops the milliseconds.
    val seconds = dateTs - (System.currentTimeMillis() / 1000).toInt()
    // A start at or before now leaves the text empty.
    if (seconds > 0) {
        append(ClientApplication.resourceProvider.getString(R.string.transfer_starts_in, TimeUtils.formatTimeShort(seconds)))
    }
}

fun getCategoryHeaderTitleAndColor(transferStatus: TransferStatus?, context: Context): Pair<String, Int> {
    // Maps each status to a title and a colour. TIMEOUT, LOST and a null status all share the
    // expired title in gray.
    val (@StringRes title, @ColorRes color) = when (transferStatus) {
        TransferStatus.CREATED -> R.string.transfer_status_created to R.color.st_orange
        TransferStatus.CONFIRMED -> R.string.transfer_status_confirmed to R.color.st_blue
        TransferStatus.IN_PROGRESS -> R.string.transfer_status_in_progress to R.color.st_green
        TransferStatus.COMPLETED -> R.string.transfer_status_completed to R.color.darker_gray
        TransferStatus.CANCELED -> R.string.transfer_status_canceled to R.color.st_red
        TransferStatus.TIMEOUT, TransferStatus.LOST, null -> R.string.transfer_status_expired to R.color.gray
    }
    // Resource ids are resolved here, so the caller gets a string and a colour int.
    return context.getString(title) to ContextCompat.getColor(context, color)
}

fun getCategoryHeaderSpanned(transferStatus: TransferStatus?, context: Context): SpannedString {
    val (title, color) = getCategoryHeaderTitleAndColor(transferStatus, context)
    // The title is bold and drawn in the same colour the pair carries.
    return buildSpannedString { color(color) { bold { append(title) } } }
}
