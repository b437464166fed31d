/*
 * Two driver categories; fromValue maps 0 to Comfort and every other integer to Premium.
 */
package eu.velromex.client.utils

enum class DriverType {
    Comfort,
    Premium;

    fun fromValue(value: Int): DriverType = when (value) {
        0 -> Comfort
        else -> Premium
    }
}
