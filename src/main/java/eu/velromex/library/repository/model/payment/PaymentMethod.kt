package eu.velromex.library.repository.model.payment

import java.io.Serializable

/**
 * A way to pay for a ride: Cash, a Card or a Voucher.
 */
sealed class PaymentMethod(type: PaymentType) : Serializable {
    val paymentType: PaymentType = type
}

object Cash : PaymentMethod(type = PaymentType.Cash) {
    private fun readResolve(): Any = Cash
}
