/*
 * Describes a stored payment card whose payment type is always Card; the issuer and both activity
 * flags are mutable, while the other fields are fixed.
 */
package eu.velromex.library.repository.model.payment

data class Card(
    val alias: String,
    val number: String,
    var issuer: CardIssuer,
    var active: Boolean,
    var activeForBusiness: Boolean,
    val id: Long,
    val isBlocked: Boolean,
    val isExpired: Boolean,
    val company: String? = null,
    val type: CardType,
) : PaymentMethod(type = PaymentType.Card)
