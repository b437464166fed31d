/*
 * Serializable driver view inside an order: id is required, while profile, vehicle, tariffs,
 * position, pickupTime and driverType are optional.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.keepalive.CoordinateDto
import eu.velromex.library.network.dto.registration.VehicleDto
import java.io.Serializable

/**
 * The block fields default to false and 0L, so an object built without them reads as not
 * blockable, with zero blockedTs and blockedRequestId.
 */
data class OrderDriverDto(
    val id: Long,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val rating: Float? = null,
    val vehicle: VehicleDto? = null,
    val timeTariff: Float? = null,
    val distTariff: Float? = null,
    val initialTariff: Float? = null,
    val position: CoordinateDto? = null,
    val pickupTime: Int? = null,
    val driverType: Int? = null,
    val isBlockable: Boolean = false,
    val blockedTs: Long = 0L,
    val blockedRequestId: Long = 0L
) : Serializable
