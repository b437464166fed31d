/*
 * Converts network history DTOs into domain models. toOrderFare copies the fare amounts field by
 * field. toOrderHistoryItem builds the order item, running each nested DTO through its own mapper
 * only when it is non-null. The state, payment type and driver type strings are resolved by
 * lookup.
 */
@file:JvmName("OrderHistoryItemKt")

package eu.velromex.library.repository.model.history

import eu.velromex.library.network.dto.history.OrderFareDto
import eu.velromex.library.network.dto.history.OrderHistoryItemDto
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.toAddress
import eu.velromex.library.repository.model.order.toAddressList
import eu.velromex.library.repository.model.order.toOrderClient
import eu.velromex.library.repository.model.order.toOrderDriver
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.toCard
import eu.velromex.library.repository.model.payment.toVoucher

fun OrderFareDto.toOrderFare(): OrderFare {
    return OrderFare(
        estimate = estimate,
        computed = computed,
        reported = reported,
        discountTotal = discountTotal,
        tips = tips,
        cancelFee = cancelFee,
        extraUrbanTax = extraUrbanTax,
        minFare = minFare,
        driverCharge = driverCharge
    )
}

/**
 * Nested client, driver, addresses, stops, fare, card and voucher stay null when the DTO field is
 * null. Other scalar fields are passed on unchanged.
 */
fun OrderHistoryItemDto.toOrderHistoryItem(): OrderHistoryItem {
    return OrderHistoryItem(
        orderId = id,
        client = client?.toOrderClient(),
        driver = driver?.toOrderDriver(),
        pickup = pickup?.toAddress(),
        destination = destination?.toAddress(),
        stops = stops?.toAddressList(),
        state = OrderState.from(state)!!,
        fare = fare?.toOrderFare(),
        paymentType = PaymentType.fromString(paymentType),
        card = card?.toCard(),
        voucher = voucher?.toVoucher(),
        timeStamp = ts,
        billingCompanyId = billingCompanyId,
        rating = rating,
        invoiceUrl = invoiceUrl,
        driverType = OrderDriverType.from(driverType),
        tipEnabled = tipEnabled,
    )
}
