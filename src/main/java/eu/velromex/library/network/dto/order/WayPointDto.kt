/*
 * Serializable route point with required lat/long and an optional ts.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

data class WayPointDto(
    val lat: Double,
    val long: Double,
    val ts: Int? = null
) : Serializable
