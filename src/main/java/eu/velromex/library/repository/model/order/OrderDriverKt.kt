/*
 * Converts a network driver DTO into the OrderDriver model by passing scalar fields through and
 * mapping the nested vehicle and position when present.
 */
@file:JvmName("OrderDriverKt")

package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.login.OrderDriverDto
import eu.velromex.library.repository.model.account.toVehicleModel

fun OrderDriverDto.toOrderDriver(): OrderDriver {
    // Arguments are positional, so they must follow the OrderDriver constructor order; a null or
    // unknown driverType code falls back to Default.
    return OrderDriver(
        this.id,
        this.firstName,
        this.lastName,
        this.phone,
        this.rating,
        this.vehicle?.toVehicleModel(),
        this.timeTariff,
        this.distTariff,
        this.initialTariff,
        this.position?.toDriverPosition(),
        this.pickupTime,
        OrderDriverType.from(this.driverType) ?: OrderDriverType.Default,
        this.isBlockable,
        this.blockedTs,
        this.blockedRequestId
    )
}
