/*
 * One CPU temperature reading as a Float with a Long timestamp.
 */
package eu.velromex.library.network.dto.keepalive

import java.io.Serializable

data class CpuTempDto(
    val temp: Float,
    val ts: Long
) : Serializable
