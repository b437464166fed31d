/*
 * Request passed to BaseDto as "retryPayment", with user, payment and card ids.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class RetryPaymentDto(
    val userId: Long,
    val paymentId: Long,
    val cardId: Long
) : BaseDto("retryPayment")
