/*
 * Serializable voucher; id is required, value defaults to 0.0 and corporate to false, and notes,
 * company, expiration and destinationTariffId default to null.
 */
package eu.velromex.library.network.dto.payment

import java.io.Serializable

data class VoucherDto(
    val id: Long,
    val type: String? = null,
    val value: Double = 0.0,
    val notes: String? = null,
    val company: String? = null,
    val expiration: Int? = null,
    val corporate: Boolean = false,
    val destinationTariffId: Int? = null
) : Serializable
