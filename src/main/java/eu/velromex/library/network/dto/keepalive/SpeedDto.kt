/*
 * Serializable speed sample whose ts defaults to the current epoch milliseconds at construction.
 */
package eu.velromex.library.network.dto.keepalive

import java.io.Serializable

data class SpeedDto(
    val speed: Float,
    val ts: Long = System.currentTimeMillis()
) : Serializable
