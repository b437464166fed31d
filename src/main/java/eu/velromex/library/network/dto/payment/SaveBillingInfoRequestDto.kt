/*
 * Request passed to BaseDto as "saveBillingInfo", with company or individual details and a
 * billingMethod. userId is a var that defaults to null, so it can be set after the request is
 * built.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.registration.CompanyDto

data class SaveBillingInfoRequestDto(
    val company: CompanyDto? = null,
    val individual: IndividualDto? = null,
    val billingMethod: String? = null,
    var userId: Long? = null
) : BaseDto("saveBillingInfo")
