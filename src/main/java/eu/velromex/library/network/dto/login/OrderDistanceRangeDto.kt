/*
 * Serializable range whose current value defaults to 0, with optional min and max.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class OrderDistanceRangeDto(
    val current: Int = 0,
    val min: Int? = null,
    val max: Int? = null
) : Serializable
