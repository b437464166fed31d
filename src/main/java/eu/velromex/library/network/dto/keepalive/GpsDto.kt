/*
 * A location fix whose ts defaults to wall-clock milliseconds at construction, not at sending.
 */
package eu.velromex.library.network.dto.keepalive

import java.io.Serializable

data class GpsDto(
    val lat: Double,
    val lng: Double,
    val isMockLocation: Boolean = false,
    val ts: Long = System.currentTimeMillis()
) : Serializable
