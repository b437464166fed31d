/*
 * A geographic point held as a latitude and a longitude.
 */
package eu.velromex.library.system.telephony

data class Coordinates(val latitude: Double, val longitude: Double)
