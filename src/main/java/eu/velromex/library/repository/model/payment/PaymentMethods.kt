/*
 * The payment options of a client, as built by toPaymentMethods.
 */
package eu.velromex.library.repository.model.payment

import java.io.Serializable

/**
 * activeMethod is null when the server's text matched no PaymentType.
 */
data class PaymentMethods(
    val activeMethod: PaymentType?,
    val cards: List<Card>?,
    val businessCards: List<Card>?,
    val vouchers: List<Voucher>?,
    val billingCompany: Company? = null
) : Serializable
