/*
 * Response built with BaseDto() with an optional CompanyDto, a withdrawMethod string and an iban,
 * each defaulting to null.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.registration.CompanyDto

data class CompanyPaymentMethodsDto(
    val company: CompanyDto? = null,
    val withdrawMethod: String? = null,
    val iban: String? = null
) : BaseDto()
