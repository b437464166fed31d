/*
 * Converts order data between network DTOs and app models: addresses, drivers-nearby estimates,
 * order requests, route requests, login settings and clients. toPendingMessage handles messages
 * the server pushes or returns while the app waits, choosing a type by the action field and
 * parsing the whole object with Gson. Most mappers copy fields one to one; the drivers-nearby
 * mappers walk the nested estimates and tariffs, keeping an absent group null.
 */
package eu.velromex.library.repository.model.order

import com.google.gson.Gson
import com.google.gson.JsonElement
import eu.velromex.library.network.dto.chat.ChatMessageDto
import eu.velromex.library.network.dto.keepalive.CoordinateDto
import eu.velromex.library.network.dto.keepalive.DriversNearbyEstimatesDto
import eu.velromex.library.network.dto.keepalive.DriversNearbyGroupDto
import eu.velromex.library.network.dto.keepalive.DriversNearbyTariffDto
import eu.velromex.library.network.dto.keepalive.DriversNearbyTariffsDto
import eu.velromex.library.network.dto.keepalive.EstimateDto
import eu.velromex.library.network.dto.keepalive.FetchCanceledOrdersResponseDto
import eu.velromex.library.network.dto.keepalive.FetchDriversNearbyResponseDto
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusResponseDto
import eu.velromex.library.network.dto.login.BroadcastGroupDto
import eu.velromex.library.network.dto.login.LocationUpdateDto
import eu.velromex.library.network.dto.login.WelcomeBannerDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.order.MatrixEtaDto
import eu.velromex.library.network.dto.order.OrderClientDto
import eu.velromex.library.network.dto.order.OrderRequestDto
import eu.velromex.library.network.dto.order.OrderRequestResponseDto
import eu.velromex.library.network.dto.order.RouteRequestDto
import eu.velromex.library.network.dto.order.RouteRequestEquinoxDto
import eu.velromex.library.network.dto.order.WayPointDto
import eu.velromex.library.repository.model.chat.toChatMessage
import eu.velromex.library.repository.model.generic.DeviceDisconnect
import eu.velromex.library.repository.model.payment.toCardDto
import eu.velromex.library.repository.model.payment.toVoucherDto

/**
 * Only text, establishment, coordinates and tariff id are sent; addressType, placeId and the route
 * figures stay on the app side.
 */
fun Address.toAddressDto() = AddressDto(
    address = address,
    establishment = establishment,
    lat = lat,
    long = long,
    destinationTariffId = destinationTariffId
)

/**
 * Takes distance, ts and tariff from the server, but addressType, placeId and duration keep their
 * defaults.
 */
fun AddressDto.toAddress() = Address(
    address = address,
    establishment = establishment,
    lat = lat,
    long = long,
    destinationTariffId = destinationTariffId,
    distance = distance,
    ts = ts,
    tariff = tariff
)

fun List<AddressDto>.toAddressList() = map { it.toAddress() }

/**
 * The establishment's name is put in front of the address text, unless the text already starts
 * with it.
 */
fun Address.addEstablishmentIfNeeded(): Address {
    // Read once into a local val, so the null check below also covers the startsWith call.
    val name = establishment
    // Establishment "Mall" and address "Main St 1" give "Mall, Main St 1"; an address already
    // starting with "Mall", or a blank establishment, returns the same object.
    return if (name.isNullOrBlank() || address.startsWith(name)) this
    else copy(address = "$name, $address")
}

/**
 * The DTO's lat and long become latitude and longitude.
 */
fun WayPointDto.toWayPoint() = WayPoint(latitude = lat, longitude = long, ts = ts)

fun MatrixEtaDto.toMatrixEta() = MatrixEta(distance = distance, duration = duration)

fun OrderRequestResponseDto.toOrderRequestResponse() = OrderRequestResponse(requestId)

/**
 * A missing list becomes empty, so callers never get null.
 */
fun FetchCanceledOrdersResponseDto.toCanceledOrdersResponse() =
    CanceledOrdersResponse(canceledOrders ?: emptyList())

private fun EstimateDto.toEstimate() = Estimate(cost, discount, extraUrbanTax)

/**
 * min and max are read without null checks; only whole estimates objects are optional.
 */
private fun DriversNearbyEstimatesDto.toEstimates() = DriversNearbyEstimates(min.toEstimate(), max.toEstimate())

private fun DriversNearbyTariffDto.toTariff() = DriversNearbyTariff(min, max)

/**
 * The three ranges go in the order time, distance, initial.
 */
private fun DriversNearbyTariffsDto.toTariffs() =
    DriversNearbyTariffs(time.toTariff(), distance.toTariff(), initial.toTariff(), minFare, cancelFee)

/**
 * A group keeps null estimates or tariffs when the DTO lacks them.
 */
private fun DriversNearbyGroupDto.toGroup() =
    DriversNearbyGroup(drivers, estimates?.toEstimates(), tariffs?.toTariffs())

/**
 * The main figures and both ride sharing groups map the same way; pickupTime and destinationTariff
 * pass through.
 */
fun FetchDriversNearbyResponseDto.toDriversNearby() = DriversNearby(
    drivers = drivers,
    estimates = estimates?.toEstimates(),
    tariffs = tariffs?.toTariffs(),
    rideSharing = rideSharing?.toGroup(),
    rideSharingPremium = rideSharingPremium?.toGroup(),
    pickupTime = pickupTime,
    destinationTariff = destinationTariff
)

/**
 * Enums are sent as text: orderType and paymentMethod by value, options by enum name; a null
 * paymentMethod or options list stays null.
 */
fun OrderRequest.toOrderRequestDto() = OrderRequestDto(
    pickup = pickup?.toAddressDto(),
    destination = destination?.toAddressDto(),
    stops = stops?.map { it.toAddressDto() },
    notes = notes,
    orderType = orderType.value,
    paymentMethod = paymentMethod?.value,
    options = options?.map { it.name },
    card = card?.toCardDto(),
    voucher = voucher?.toVoucherDto(),
    flavour = flavour,
    billingCompanyId = billingCompanyId,
    orderTs = orderTs,
    pickupTs = pickupTs
)

/**
 * Each stop becomes a CoordinateDto that keeps its heading.
 */
fun RouteOptions.toRouteDto() = RouteRequestDto(
    origLat = origLat,
    origLon = origLon,
    destLat = destLat,
    destLon = destLon,
    heading = heading,
    stops = stops?.map { CoordinateDto(it.lat, it.long, it.heading) }
)

fun WelcomeBannerDto.toWelcomeBanner() = WelcomeBanner(ro = ro, en = en)

fun LocationUpdateDto.toLocationUpdate() = LocationUpdate(minDistance = minDistance, minTime = minTime)

fun BroadcastGroupDto.toBroadcastGroup() = BroadcastGroup(name = name, group = group)

fun OrderClientDto.toOrderClient() = OrderClient(
    id = id,
    firstName = firstName,
    lastName = lastName,
    phone = phone,
    rating = rating,
    photoUrl = photoUrl,
    isBlockable = isBlockable,
    blockedTs = blockedTs
)

/**
 * Reads a pushed or polled message by its "action" field. An unknown action gives KeepAlive, so
 * the receiver just goes on waiting.
 */
fun JsonElement.toPendingMessage(): PendingMessage {
    // Anything that is not an object, JSON null included, gives KeepAlive.
    val json = takeIf { it.isJsonObject }?.asJsonObject ?: return KeepAlive
    // One Gson serves every branch of this call.
    val gson = Gson()
    // A missing or null action gives KeepAlive. fetchOrderStatus returns the parsed DTO itself and
    // chatMessage is converted to a ChatMessage, while both disconnect actions give the same
    // DeviceDisconnect object.
    return when (json.get("action")?.takeIf { !it.isJsonNull }?.asString) {
        "fetchOrderStatus" -> gson.fromJson(json, FetchOrderStatusResponseDto::class.java)
        "chatMessage" -> gson.fromJson(json, ChatMessageDto::class.java).toChatMessage()
        "winnerDriverReport" -> gson.fromJson(json, WinnerDriver::class.java)
        "orderRequest" -> gson.fromJson(json, OrderRequest::class.java)
        "orderResume" -> gson.fromJson(json, OrderResume::class.java)
        "standbyForClient" -> gson.fromJson(json, StandbyForClient::class.java)
        "deviceDisconnect", "instanceDisconnect" -> DeviceDisconnect
        else -> KeepAlive
    }
}

/**
 * Takes only the origin, destination and heading; stops in the options are not part of this
 * request.
 */
fun toRouteEquinoxDto(routeOptions: RouteOptions) = RouteRequestEquinoxDto(
    origLat = routeOptions.origLat,
    origLon = routeOptions.origLon,
    destLat = routeOptions.destLat,
    destLon = routeOptions.destLon,
    heading = routeOptions.heading,
    driverId = ""
)
