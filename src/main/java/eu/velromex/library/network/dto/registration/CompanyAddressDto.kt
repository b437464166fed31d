/*
 * Serializable company address; cityId is a required Int, every text part may be null, and no
 * field has a default.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class CompanyAddressDto(
    val streetAndNumber: String?,
    val city: String?,
    val cityId: Int,
    val county: String?,
    val addressDetails: String?,
    val postalCode: String?
) : Serializable
