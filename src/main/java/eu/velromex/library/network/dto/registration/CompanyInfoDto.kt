/*
 * Serializable flat company record. The bank and address details that CompanyDto nests inside
 * BankDto and CompanyAddressDto appear here as top-level fields, and all of them default to null.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class CompanyInfoDto(
    val id: Long? = null,
    val name: String? = null,
    val utr: String? = null,
    val crn: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val bankName: String? = null,
    val bankIban: String? = null,
    val vatEnabled: Boolean? = null,
    val streetAndNumber: String? = null,
    val city: String? = null,
    val cityId: Int? = null,
    val county: String? = null,
    val addressDetails: String? = null,
    val postalCode: String? = null
) : Serializable
