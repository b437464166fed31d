/*
 * Maps client transfers between DTOs and models. A transfer DTO becomes a list model, and a list
 * model can stand in as partial details. A request model becomes the request DTO. The start hour
 * and minute are derived from dateTs once, at mapping time, in the device's time zone. Later time
 * zone changes therefore do not update them.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.network.dto.transfer.client.ClientTransferDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferRequestDto
import eu.velromex.library.repository.model.order.DistanceAndDuration
import eu.velromex.library.repository.model.order.toAddress
import eu.velromex.library.repository.model.order.toAddressDto
import eu.velromex.library.repository.model.payment.toCard
import eu.velromex.library.repository.model.payment.toVoucher
import java.util.Calendar

/**
 * Hour and minute of a time in seconds, in the device's time zone.
 */
private fun Int.toHourAndMinute(): Pair<Int, Int> = Calendar.getInstance().run {
    // Converts seconds to milliseconds as a Long, so timestamps past about 24 days do not overflow
    // Int. For example, 3600 gives 3600000.
    timeInMillis = this@toHourAndMinute * 1000L
    // HOUR_OF_DAY ranges from 0 to 23. In UTC, 3600 seconds gives (1, 0), and 5400 gives (1, 30).
    Pair(get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE))
}

/**
 * Distance and duration are joined into one DistanceAndDuration. Card and voucher are mapped only
 * when present. firstElementWithThisStatus keeps its default false.
 */
fun ClientTransferDto.toClientTransferModel() = ClientTransferModel(
    transferId = transferId,
    requestId = requestId,
    transferStatus = transferStatus,
    pickup = pickup.toAddress(),
    destination = destination.toAddress(),
    notes = notes,
    card = card?.toCard(),
    voucher = voucher?.toVoucher(),
    dateTs = dateTs,
    startHourAndMinute = dateTs.toHourAndMinute(),
    passengersCount = passengersCount,
    baggagesCount = baggagesCount,
    childSeatCount = childSeatCount,
    ac = ac,
    distanceAndDuration = DistanceAndDuration(distance, duration),
    callEnabled = callEnabled,
    callEnabledTs = callEnabledTs,
    chatEnabled = chatEnabled,
    chatEnabledTs = chatEnabledTs
)

/**
 * The details known from the list, shown until the full details arrive; no bids yet.
 */
fun ClientTransferModel.toPartialClientTransferDetailsModel() = ClientTransferDetailsModel(
    transferId = transferId,
    requestId = requestId,
    transferStatus = transferStatus,
    pickup = pickup,
    destination = destination,
    notes = notes,
    card = card,
    voucher = voucher,
    dateTs = dateTs,
    startHourAndMinute = startHourAndMinute,
    passengersCount = passengersCount,
    baggagesCount = baggagesCount,
    childSeatCount = childSeatCount,
    ac = ac,
    distanceAndDuration = distanceAndDuration,
    bids = emptyList(),
    partialModel = true,
    callEnabled = callEnabled,
    callEnabledTs = callEnabledTs,
    chatEnabled = chatEnabled,
    chatEnabledTs = chatEnabledTs
)

/**
 * When distanceAndDuration is null, both distance and duration are sent as null. Pickup and
 * destination are always converted.
 */
fun ClientTransferRequestModel.toClientTransferRequestDto() = ClientTransferRequestDto(
    pickup = pickup.toAddressDto(),
    destination = destination.toAddressDto(),
    startTs = startTs,
    passengersCount = passengersCount,
    baggagesCount = baggagesCount,
    childSeatCount = childSeatCount,
    ac = ac,
    notes = notes,
    distance = distanceAndDuration?.distance,
    duration = distanceAndDuration?.duration
)
