package eu.velromex.library.network.dto.order

import java.io.Serializable

data class WayPointDto(
    val latitude: Double,
    val longitude: Double,
    val ts: Int? = null
) : Serializable
