/*
 * Reacts to each status from the upload interval ticker. Start and End are only logged. Every
 * intermediate tick adds one to the persisted minutesFromLastUpload counter. A cycle tick hands
 * off to LoggingManager.intervalUploadTick, which raises the pending-upload state.
 */
package eu.velromex.library.system.logging

import eu.velromex.library.system.logging.LoggingManager.InternalTag
import eu.velromex.library.system.logging.LoggingManager.intervalUploadTick
import eu.velromex.library.system.logging.LoggingManager.minutesFromLastUpload
import eu.velromex.library.utils.TickerStatus
import timber.log.Timber

/**
 * Handles one status emitted by the upload interval ticker.
 */
internal fun TickerStatus.handleIntervalTick() {
    when (this) {
        is TickerStatus.Start -> {
            val message = "Start internal counter. Resuming from $minutesFromLastUpload minutes."
            Timber.e("[$InternalTag] $message")
        }
        is TickerStatus.CycleTick -> {
            Timber.e("[$InternalTag] Upload interval fired. Notify listeners...")
            intervalUploadTick()
        }
        is TickerStatus.IntermediateTick -> {
            // The increment goes through the property setter, so each tick is also written to the
            // logging prefs and a restarted ticker can resume from it.
            minutesFromLastUpload++
            val message = "Upload tick. Minutes from last update: $minutesFromLastUpload. Minutes remaining to next upload: $timeToNextCycle"
            Timber.e("[$InternalTag] $message")
        }
        is TickerStatus.End -> Timber.e("[$InternalTag] End of interval flow")
    }
}
