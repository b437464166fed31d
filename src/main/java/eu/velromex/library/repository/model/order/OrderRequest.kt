/*
 * Models an order request whose fields are nearly all nullable with defaults, so a request can be
 * built from partial data. Equality and hashing look only at requestId, orderType and
 * paymentMethod, so requests that differ in addresses, timestamps or notes still count as one key
 * in hash-based sets and maps.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher

/**
 * None of the var fields feed into equals or hashCode, so changing them leaves a stored request's
 * hash unchanged.
 */
data class OrderRequest(
    val client: OrderClient? = null,
    val pickup: Address? = null,
    var destination: Address? = null,
    var stops: List<Address>? = null,
    val notes: String? = null,
    val orderType: OrderType = OrderType.Default,
    val paymentMethod: PaymentType? = null,
    val requestId: Long? = null,
    val options: OrderOptions? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val flavour: String? = null,
    var orderTs: Int? = null,
    var pickupTs: Int? = null,
    var onboardTs: Int? = null,
    var destinationTs: Int? = null,
    var driverTimeout: Int? = null,
    var flexiAutoBid: Boolean? = false,
    var notEligibleReason: NotEligibleReason? = NotEligibleReason.Eligible,
    val pendingOnboardConfirmation: Boolean = false,
    val billingCompanyId: Long? = null,
    val requestSequence: RequestSequence? = RequestSequence.Active,
    val pickupDurations: List<Int>? = null,
    var nextStopIndex: Int? = null
) : PendingMessage() {

    // Two requests are the same when request id, order type and payment method match.
    override fun equals(other: Any?): Boolean {
        return (other is OrderRequest)
                && requestId == other.requestId
                && orderType == other.orderType
                && paymentMethod == other.paymentMethod
    }

    /**
     * Hashes the same three values that equals compares, so equal requests get equal hashes; null
     * entries in the list hash without error.
     */
    override fun hashCode(): Int {
        return listOf(requestId, orderType, paymentMethod).hashCode()
    }
}
