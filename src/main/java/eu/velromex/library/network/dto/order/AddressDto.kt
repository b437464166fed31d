/*
 * Serializable address: the text and lat/long are required, while establishment, tariff id,
 * distance, ts and tariff are optional.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

data class AddressDto(
    val address: String,
    val establishment: String? = null,
    val lat: Double,
    val long: Double,
    val destinationTariffId: Int? = null,
    val distance: Int? = null,
    val ts: Int? = null,
    val tariff: Double? = null
) : Serializable
