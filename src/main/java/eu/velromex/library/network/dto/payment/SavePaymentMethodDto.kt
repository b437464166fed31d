/*
 * Requires user, method and business flag, with an optional card, and passes "savePaymentMethod"
 * to BaseDto.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class SavePaymentMethodDto(
    val userId: Long,
    val method: String,
    val card: CardDto? = null,
    val isBusiness: Boolean,
) : BaseDto("savePaymentMethod")
