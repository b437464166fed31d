/*
 * Holds one order's snapshot: client, route addresses, payment, raw state code, timestamps and
 * flags. OrderStates.from reads state together with pendingOnboardConfirmation, and turns ARRIVED
 * into CLIENT_BOARDING while onboarding is still unconfirmed.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher

/**
 * Every property has a default, so OrderResume() is valid; besides the two flags, only orderType
 * and requestSequence start non-null.
 */
data class OrderResume(
    val client: OrderClient? = null,
    val pickup: Address? = null,
    val destination: Address? = null,
    val stops: List<Address>? = null,
    val notes: String? = null,
    val orderType: OrderType = OrderType.Default,
    val paymentMethod: PaymentType? = null,
    val requestId: Long? = null,
    val state: Int? = null,
    val options: OrderOptions? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val orderTs: Int? = null,
    val pickupTs: Int? = null,
    val onboardTs: Int? = null,
    val destinationTs: Int? = null,
    val updated: Boolean = false,
    val pendingOnboardConfirmation: Boolean = false,
    val requestSequence: RequestSequence? = RequestSequence.Active,
    val nextStopIndex: Int? = null,
) : PendingMessage()
