package eu.velromex.client.utils

import eu.velromex.library.repository.model.order.DriverBid
import eu.velromex.library.repository.model.order.OrderDriverType

/**
 * Pro drivers get the premium row; every other driver the comfort one.
 */
fun DriverBid.getDriverType(): DriverType =
    if (driver.driverType == OrderDriverType.Pro) DriverType.Premium else DriverType.Comfort
