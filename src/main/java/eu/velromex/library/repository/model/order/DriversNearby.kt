package eu.velromex.library.repository.model.order

import java.io.Serializable

data class Estimate(
    val cost: Double,
    val discount: Double,
    val extraUrbanTax: Double? = null
) : Serializable

data class DriversNearbyEstimates(
    val min: Estimate,
    val max: Estimate
) : Serializable

data class DriversNearbyTariff(
    val min: Double,
    val max: Double
) : Serializable

data class DriversNearbyTariffs(
    val time: DriversNearbyTariff,
    val distance: DriversNearbyTariff,
    val initial: DriversNearbyTariff,
    val minFare: Double? = null,
    val cancelFee: Double? = null
) : Serializable

/**
 * One group of nearby drivers (taxi, ride sharing or ride sharing premium): the guaranteed
 * drivers, if any, and the price range and tariffs of the group.
 */
data class DriversNearbyGroup(
    val drivers: Int? = null,
    val estimates: DriversNearbyEstimates? = null,
    val tariffs: DriversNearbyTariffs? = null
) : Serializable

data class DriversNearby(
    val drivers: Int? = null,
    val estimates: DriversNearbyEstimates? = null,
    val tariffs: DriversNearbyTariffs? = null,
    var rideSharing: DriversNearbyGroup? = null,
    var rideSharingPremium: DriversNearbyGroup? = null,
    val pickupTime: Int? = null,
    val destinationTariff: Int? = null
) : Serializable
