/*
 * One accelerometer sample: Float x, y and z with a Long timestamp.
 */
package eu.velromex.library.network.dto.keepalive

import java.io.Serializable

data class AccelerometerDto(
    val x: Float,
    val y: Float,
    val z: Float,
    val ts: Long
) : Serializable
