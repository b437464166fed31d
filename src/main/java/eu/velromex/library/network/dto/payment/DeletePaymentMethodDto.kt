/*
 * Request passed to BaseDto as "deletePaymentMethod", with userId, a string methodId and an
 * optional card.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class DeletePaymentMethodDto(
    val userId: Long,
    val methodId: String,
    val card: CardDto? = null
) : BaseDto("deletePaymentMethod")
