/*
 * Serializable billing details of a person: name, country, county, city, address, phone and email,
 * all nullable strings defaulting to null.
 */
package eu.velromex.library.network.dto.payment

import java.io.Serializable

data class IndividualDto(
    val firstName: String? = null,
    val lastName: String? = null,
    val country: String? = null,
    val county: String? = null,
    val city: String? = null,
    val address: String? = null,
    val phone: String? = null,
    val email: String? = null
) : Serializable
