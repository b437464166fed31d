/*
 * Holds everything known about one order: places, people, payment, fare, times and its place in a
 * sequence.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.history.OrderFare
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import java.io.Serializable

/**
 * Every field has a default, so an empty order can be built; only state can change, and orderType
 * and requestSequence default to Default and Active rather than null.
 */
data class OrderDetails(
    val id: Long? = null,
    var state: OrderState? = null,
    val pickup: Address? = null,
    val destination: Address? = null,
    val stops: List<Address>? = null,
    val driver: OrderDriver? = null,
    val client: OrderClient? = null,
    val paymentType: PaymentType? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val fare: OrderFare? = null,
    val orderTs: Int? = null,
    val billingCompanyId: Long? = null,
    val arriveByTs: Int? = null,
    val orderType: OrderType = OrderType.Default,
    val requestSequence: RequestSequence = RequestSequence.Active,
    val nextStopIndex: Int? = null
) : Serializable
