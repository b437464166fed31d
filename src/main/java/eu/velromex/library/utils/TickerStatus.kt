/*
 * Models a repeating ticker's events; intermediate ticks carry the time left until the next cycle.
 */
package eu.velromex.library.utils

import kotlin.time.Duration

/**
 * What [cycleTickerFlow] emits.
 */
sealed class TickerStatus {
    object Start : TickerStatus()
    class IntermediateTick(remaining: Duration) : TickerStatus() {
        val timeToNextCycle: Duration = remaining
    }
    object CycleTick : TickerStatus()
    object End : TickerStatus()
}
