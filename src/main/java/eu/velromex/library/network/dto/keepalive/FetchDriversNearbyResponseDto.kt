/*
 * Models a reply about nearby drivers: a driver count, minimum and maximum cost estimates, and
 * minimum and maximum tariffs, repeated in two optional ride-sharing groups. Estimates and tariff
 * ranges are nested Serializable types, and every top-level field may be null.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto
import java.io.Serializable

data class FetchDriversNearbyResponseDto(
    val drivers: Int? = null,
    val estimates: DriversNearbyEstimatesDto? = null,
    val tariffs: DriversNearbyTariffsDto? = null,
    val rideSharing: DriversNearbyGroupDto? = null,
    val rideSharingPremium: DriversNearbyGroupDto? = null,
    val pickupTime: Int? = null,
    val destinationTariff: Int? = null
) : BaseDto()

/**
 * The same count, estimates and tariffs as the top level, reused for both rideSharing and
 * rideSharingPremium.
 */
data class DriversNearbyGroupDto(
    val drivers: Int? = null,
    val estimates: DriversNearbyEstimatesDto? = null,
    val tariffs: DriversNearbyTariffsDto? = null
) : Serializable

/**
 * cost and discount default to 0.0 when omitted at construction; extraUrbanTax stays null.
 */
data class EstimateDto(
    val cost: Double = 0.0,
    val discount: Double = 0.0,
    val extraUrbanTax: Double? = null
) : Serializable

/**
 * The lower and upper cost bounds, both required.
 */
data class DriversNearbyEstimatesDto(
    val min: EstimateDto,
    val max: EstimateDto
) : Serializable

data class DriversNearbyTariffDto(
    val min: Double = 0.0,
    val max: Double = 0.0
) : Serializable

/**
 * time, distance and initial are each a minimum and maximum range, while minFare and cancelFee are
 * single optional values.
 */
data class DriversNearbyTariffsDto(
    val time: DriversNearbyTariffDto,
    val distance: DriversNearbyTariffDto,
    val initial: DriversNearbyTariffDto,
    val minFare: Double? = null,
    val cancelFee: Double? = null
) : Serializable
