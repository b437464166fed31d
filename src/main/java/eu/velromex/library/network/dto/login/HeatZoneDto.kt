/*
 * Serializable zone made of an id, a CoordinateDto center and a radius, with optional dayRange and
 * nightRange integer lists.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.keepalive.CoordinateDto
import java.io.Serializable

data class HeatZoneDto(
    val id: Long,
    val center: CoordinateDto,
    val radius: Double,
    val dayRange: List<Int>? = null,
    val nightRange: List<Int>? = null
) : Serializable
