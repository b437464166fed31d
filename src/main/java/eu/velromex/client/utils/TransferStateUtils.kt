/*
 * Maps a nullable TransferStatus to the actions the client allows and to the tab that lists the
 * transfer. Each list check returns false for null, since null is in no list.
 */
package eu.velromex.client.utils

import eu.velromex.client.main.transfer.list.TransferTab
import eu.velromex.library.network.dto.transfer.TransferStatus

fun TransferStatus?.canBeCanceled() = listOf(TransferStatus.CREATED, TransferStatus.CONFIRMED).contains(this)

fun TransferStatus?.canShowCancellationPolicy() = listOf(TransferStatus.CONFIRMED, TransferStatus.IN_PROGRESS).contains(this)

fun TransferStatus?.canBeCanceledWithoutPenalties() = listOf(TransferStatus.CREATED).contains(this)

fun TransferStatus?.canReceiveBids() = listOf(TransferStatus.CREATED).contains(this)

fun TransferStatus?.canCallDriver() = listOf(TransferStatus.CONFIRMED).contains(this)

val TransferStatus?.isHistory get() = listOf(TransferStatus.CANCELED, TransferStatus.TIMEOUT, TransferStatus.COMPLETED).contains(this)

/**
 * Null and any status not listed fall back to Active, so History holds exactly the statuses for
 * which isHistory is true.
 */
val TransferStatus?.corespondentTransferTab: TransferTab get() = when (this) {
    TransferStatus.COMPLETED,
    TransferStatus.CANCELED,
    TransferStatus.TIMEOUT -> TransferTab.History
    TransferStatus.CREATED,
    TransferStatus.CONFIRMED,
    TransferStatus.IN_PROGRESS -> TransferTab.Active
    else -> TransferTab.Active
}
