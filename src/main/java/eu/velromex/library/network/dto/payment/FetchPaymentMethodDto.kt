/*
 * Request passed to BaseDto as "fetchPaymentMethods", carrying only the user id.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class FetchPaymentMethodDto(
    val userId: Long
) : BaseDto("fetchPaymentMethods")
