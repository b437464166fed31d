/*
 * Stores the device-minus-server clock offset set by syncWithServerTime and subtracts it from
 * device time; before any sync the offset is 0.
 */
package eu.velromex.library.utils

import kotlin.math.roundToInt

object ServerTime {

    private var deltaToServerMillis: Long = 0

    private fun getTimeInMillis() : Long {
        return System.currentTimeMillis() - deltaToServerMillis
    }

    internal fun syncWithServerTime(serverTsInSeconds: Int) {
        deltaToServerMillis = System.currentTimeMillis() - serverTsInSeconds * 1000L
    }

    fun currentTimeMillis() : Long {
        return getTimeInMillis()
    }

    fun currentTimeSeconds() : Int {
        // Rounds to the nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
        return (getTimeInMillis().toDouble() / 1000).roundToInt()
    }
}
