/*
 * Request passed to BaseDto as "savePaymentProfile", with userId and a method string.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class SavePaymentProfileRequestDto(
    val userId: Long,
    val method: String
) : BaseDto("savePaymentProfile")
