/*
 * Serializable value holders for a driver's vehicle, day and night tariffs, and order distance
 * range. Every parameter has a default, so Kotlin also generates a no-argument constructor for
 * each class.
 */
package eu.velromex.library.storage.dao

import java.io.Serializable

data class VehicleDao(
    var make: String? = null,
    var model: String? = null,
    var year: Int? = null,
    var plateNumber: String? = null,
    var carNumber: String? = null,
    var photos: List<String>? = null,
    var wifi: Boolean? = null,
    var ac: Boolean? = null,
    var childSeatCount: Int? = null
) : Serializable

/**
 * Both tariff values are nullable Floats, and TariffsDao pairs one set for day with one for night.
 */
data class TariffDao(
    var timeTariff: Float? = null,
    var distTariff: Float? = null
) : Serializable

data class TariffsDao(
    var day: TariffDao? = null,
    var night: TariffDao? = null
) : Serializable

/**
 * The distance, in km, within which orders are offered; min and max bound it.
 */
data class OrderDistanceRangeDao(
    var current: Int = 0,
    var min: Int? = null,
    var max: Int? = null
) : Serializable
