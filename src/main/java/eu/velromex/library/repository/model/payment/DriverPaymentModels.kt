/*
 * Driver payment models: the company a driver is paid through and the driver's oil cards, each
 * built from its network DTO.
 */
package eu.velromex.library.repository.model.payment

import eu.velromex.library.network.dto.payment.CompanyPaymentMethodsDto
import eu.velromex.library.network.dto.payment.OilCardDto
import java.io.Serializable

/**
 * The company a driver is paid through, and how it withdraws its money.
 */
data class CompanyPaymentMethods(
    val company: Company?,
    val withdrawMethod: String?,
    val iban: String?
) : Serializable

/**
 * The nested company is mapped only when present; withdrawMethod and iban pass through as given.
 */
fun CompanyPaymentMethodsDto.toCompanyPaymentMethods() =
    CompanyPaymentMethods(company?.toCompany(), withdrawMethod, iban)

/**
 * minTopUpAmount is filled in by toOilCards from the caller.
 */
data class OilCard(
    val id: Int,
    val issuer: String,
    val active: Boolean,
    val reason: String?,
    val minTopUpAmount: Float
) : Serializable

/**
 * Every card in the list gets the same minAmount; an empty list gives an empty list.
 */
fun List<OilCardDto>.toOilCards(minAmount: Float) = map { OilCard(it.id, it.issuer, it.active, it.reason, minAmount) }
