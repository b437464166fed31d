/*
 * Request passed to BaseDto as "requestFloatingVoucher", with userId and an Int voucher id.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class RequestFloatingVoucherDto(
    val userId: Long,
    val floatingVoucherId: Int
) : BaseDto("requestFloatingVoucher")
