/*
 * Holds one past order: the client and driver, the pickup, stops and destination, its state, fare
 * and payment details, and an invoice link. The class is Serializable, so it can be passed whole
 * through Java serialization. Two items are treated as the same order whenever their orderId
 * matches.
 */
package eu.velromex.library.repository.model.history

import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderClient
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher

import java.io.Serializable

data class OrderHistoryItem(
    val orderId: Long,
    var client: OrderClient? = null,
    val driver: OrderDriver? = null,
    val pickup: Address? = null,
    val destination: Address? = null,
    val stops: List<Address>? = null,
    val state: OrderState,
    val rating: Int? = null,
    val timeStamp: Int,
    val fare: OrderFare? = null,
    val paymentType: PaymentType? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val billingCompanyId: Long? = null,
    val invoiceUrl: String? = "",
    var driverType: OrderDriverType? = null,
    var tipEnabled: Boolean = true
) : Serializable {

    /**
     * Equality looks only at orderId, so two items that differ in state, fare or the mutable
     * client, driverType and tipEnabled fields still count as equal; sets and distinct() keep one
     * of them.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? OrderHistoryItem)?.orderId == orderId
    }

    /**
     * Hashes orderId alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return orderId.hashCode()
    }
}
