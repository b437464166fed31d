/*
 * Response built with BaseDto() whose billingCompanyId defaults to 0L.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class SaveBillingInfoResponseDto(
    val billingCompanyId: Long = 0L
) : BaseDto()
