/*
 * Maps keepalive network DTOs to order model types. toOrderStatus copies a status response field
 * by field and hands bid lists, driver position and route geometry to the helpers below.
 * Coordinate converts both to and from CoordinateDto. Nested DTO values that are null stay null
 * because each is reached through a ?. call.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.keepalive.CoordinateDto
import eu.velromex.library.network.dto.keepalive.DriverBidDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusResponseDto

fun FetchOrderStatusResponseDto.toOrderStatus(): OrderStatus {
    // chatMessage is not passed, so it takes its default. The raw state and cancel-reason values
    // go through the from() lookups on their types.
    return OrderStatus(
        orderState = OrderState.from(orderState),
        pendingOnboardConfirmation = pendingOnboardConfirmation,
        amount = amount,
        cancelReason = OrderRequestCanceledReason.from(cancelReason),
        driversCount = driversCount,
        driverBids = driverBids?.toDriverBidList(),
        driverBidsRide = driverBidsRide?.toDriverBidList(),
        driverBidsRidePremium = driverBidsRidePremium?.toDriverBidList(),
        driverPosition = driverPosition?.toDriverPosition(),
        buzz = buzz,
        acceptTimeout = acceptTimeout,
        requestId = requestId,
        pickupEta = pickupEta,
        billingCompanyId = billingCompanyId,
        arriveByTs = arriveByTs,
        nextStopIndex = nextStopIndex,
        driverNoShowEnabled = driverNoShowEnabled,
        driverRouteGeometry = driverRouteGeometry?.getBestRoutePoints()
    )
}

fun ArrayList<DriverBidDto>.toDriverBidList(): ArrayList<DriverBid> {
    // Presizing the target with ArrayList(size) keeps the input order without regrowing the list;
    // an empty input gives an empty list.
    val result = mapTo(ArrayList(size)) {
        it.toDriverBid()
    }
    return result
}

/**
 * discountTotalEstimate is renamed to discountEstimate, and driver and requestSequence are
 * converted by their own mappers.
 */
fun DriverBidDto.toDriverBid(): DriverBid =
    DriverBid(
        pickupTime = pickupTime,
        costEstimate = costEstimate,
        discountEstimate = discountTotalEstimate,
        cancelFee = cancelFee,
        driver = driver.toOrderDriver(),
        extraUrbanTax = extraUrbanTax,
        minFare = minFare,
        requestSequence = RequestSequence.from(requestSequence),
    )

fun Coordinate.toCoordinateDto(): CoordinateDto = CoordinateDto(
    lat = lat,
    long = long,
    heading = heading
)

fun CoordinateDto.toDriverPosition() =
    Coordinate(
        lat = lat,
        long = long,
        heading = heading
    )

/**
 * Only lat and long are carried into the Address; heading is not.
 */
fun Coordinate.toAddress() = Address(
    "",
    lat = lat,
    long = long
)
