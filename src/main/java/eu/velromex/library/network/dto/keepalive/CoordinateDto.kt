/*
 * A latitude and longitude point whose heading defaults to 0.0 when not supplied.
 */
package eu.velromex.library.network.dto.keepalive

import java.io.Serializable

data class CoordinateDto(
    val lat: Double,
    val long: Double,
    val heading: Double = 0.0
) : Serializable
