/*
 * The voucher payment method, its two types, and the addresses a voucher can be used for.
 */
package eu.velromex.library.repository.model.payment

import eu.velromex.library.repository.model.order.Address
import java.io.Serializable

/**
 * Sealed, so Fixed and Floating are the only types; value is the text written into DTOs.
 */
sealed class VoucherType(val value: String) : Serializable {
    object Fixed : VoucherType("Fixed") {
        /**
         * readResolve keeps a deserialized Fixed the same instance, so identity and when checks
         * still hold.
         */
        private fun readResolve(): Any = Fixed
    }

    object Floating : VoucherType("Floating") {
        /**
         * Same as for Fixed, applied to Floating.
         */
        private fun readResolve(): Any = Floating
    }

    /**
     * Only text equal to "Floating", ignoring case, gives Floating.
     */
    companion object {
        /**
         * Unknown or missing text gives Fixed.
         */
        fun fromString(value: String?): VoucherType =
            if (Floating.value.equals(value, ignoreCase = true)) Floating else Fixed
    }
}

/**
 * corporateFixed and destinationTariffId are vars, so they can change after the voucher is built.
 */
data class Voucher(
    val id: Long,
    val type: VoucherType,
    val value: Double,
    val notes: String? = null,
    val company: String? = null,
    val expiration: Int? = null,
    val corporate: Boolean = false,
    var corporateFixed: Boolean = false,
    var destinationTariffId: Int? = null
) : PaymentMethod(type = PaymentType.Voucher)

data class VoucherDestinations(
    val location: Address?,
    val destinations: List<Address>?
) : Serializable
