/*
 * Billing company data and its address, both Serializable.
 */
package eu.velromex.library.repository.model.payment

import java.io.Serializable

/**
 * Bank name and IBAN are kept flat here, and toCompanyDto regroups them into bank info.
 */
data class Company(
    val id: Long?,
    val name: String?,
    val utr: String?,
    val crn: String?,
    val phone: String?,
    val email: String?,
    val bankName: String?,
    val bankIban: String?,
    val invoiceEmail: Boolean?,
    val vatEnabled: Boolean?,
    val address: CompanyAddress?
) : Serializable

/**
 * cityId is the only required field; postalCode defaults to null.
 */
data class CompanyAddress(
    val streetAndNumber: String?,
    val city: String?,
    val cityId: Int,
    val county: String?,
    val addressDetails: String?,
    val postalCode: String? = null
) : Serializable
