/*
 * Holds one driver attached to an order, with contact details, rating, vehicle, three tariffs,
 * optional position and pickup time, driver type and block state, and is Serializable so it can be
 * passed whole.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.account.VehicleModel

import java.io.Serializable

/**
 * Block fields default to false and 0L when the source gives nothing.
 */
data class OrderDriver(
    var id: Long,
    var firstName: String?,
    var lastName: String?,
    var phone: String?,
    var rating: Float?,
    var vehicle: VehicleModel?,
    var timeTariff: Float?,
    var distTariff: Float?,
    var initialTariff: Float?,
    var position: Coordinate? = null,
    var pickupTime: Int? = null,
    var driverType: OrderDriverType,
    var isBlockable: Boolean = false,
    var blockedTs: Long = 0L,
    var blockedRequestId: Long = 0L,
) : Serializable
