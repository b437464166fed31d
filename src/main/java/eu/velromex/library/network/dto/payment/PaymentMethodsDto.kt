/*
 * Response built with BaseDto() with the active method, card, business card and voucher lists, and
 * a billing CompanyDto; each field defaults to null, so a missing list is null rather than empty.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.registration.CompanyDto

data class PaymentMethodsDto(
    val activeMethod: String? = null,
    val cards: List<CardDto>? = null,
    val businessCards: List<CardDto>? = null,
    val vouchers: List<VoucherDto>? = null,
    val billingCompany: CompanyDto? = null
) : BaseDto()
