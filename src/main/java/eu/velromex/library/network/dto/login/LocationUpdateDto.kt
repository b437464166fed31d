/*
 * Serializable minDistance and minTime settings, either of which may be null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class LocationUpdateDto(
    val minDistance: Int?,
    val minTime: Int?
) : Serializable
