/*
 * Serializable address search result; the text parts are nullable, and lat and lng default to 0.0.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

data class SearchAddressDto(
    val street: String? = null,
    val number: String? = null,
    val city: String? = null,
    val lat: Double = 0.0,
    val lng: Double = 0.0
) : Serializable
