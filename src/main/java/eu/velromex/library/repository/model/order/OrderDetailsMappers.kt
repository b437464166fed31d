/*
 * Builds an order's full details from the server DTO, mapping each nested part through its own
 * mapper.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.login.OrderDetailsDto
import eu.velromex.library.repository.model.history.toOrderFare
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.toCard
import eu.velromex.library.repository.model.payment.toVoucher

/**
 * Nested parts are mapped only when present and stay null otherwise; state, payment type, order
 * type and sequence go through their enums' parsers.
 */
fun OrderDetailsDto.toOrderDetails() = OrderDetails(
    id = id,
    state = OrderState.from(state),
    pickup = pickup?.toAddress(),
    destination = destination?.toAddress(),
    stops = stops?.toAddressList(),
    driver = driver?.toOrderDriver(),
    client = client?.toOrderClient(),
    paymentType = PaymentType.fromString(paymentType),
    card = card?.toCard(),
    voucher = voucher?.toVoucher(),
    fare = fare?.toOrderFare(),
    orderTs = orderTs,
    billingCompanyId = billingCompanyId,
    arriveByTs = arriveByTs,
    orderType = OrderType.from(orderType),
    requestSequence = RequestSequence.from(requestSequence),
    nextStopIndex = nextStopIndex
)
