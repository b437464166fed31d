/*
 * Holds the transfer form as mutable nullable fields. It converts the form to a request, filling
 * counts and air conditioning with defaults, and builds a form back from transfer details.
 */
package eu.velromex.client.main.transfer.data

import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DistanceAndDuration
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import eu.velromex.library.utils.TimeUtils
import java.io.Serializable

/**
 * Example of the conversion: passengersCount null and childSeatCount 2 give a request with 1
 * passenger, 0 baggages, 2 child seats and ac false.
 */
data class TransferFormModel(
    var pickup: Address? = null,
    var destination: Address? = null,
    var dateTs: Int? = null,
    var startHourAndMinute: Pair<Int, Int>? = null,
    var passengersCount: Int? = null,
    var baggagesCount: Int? = null,
    var childSeatCount: Int? = null,
    var ac: Boolean? = null,
    var notes: String? = null,
    var distanceAndDuration: DistanceAndDuration? = null
) : Serializable

/**
 * Throws if pickup, destination, date or start time is not set (the form is checked before).
 */
fun TransferFormModel.toTransferRequest() = ClientTransferRequestModel(
    pickup = pickup!!,
    destination = destination!!,
    startTs = TimeUtils.composeDateHourAndMinute(dateTs!!, startHourAndMinute!!),
    passengersCount = passengersCount ?: 1,
    baggagesCount = baggagesCount ?: 0,
    childSeatCount = childSeatCount ?: 0,
    ac = ac ?: false,
    notes = notes,
    distanceAndDuration = distanceAndDuration
)

/**
 * Maps by position, so the argument order must match the constructor: pickup, destination, date,
 * start time, the three counts, air conditioning, notes, then distance and duration.
 */
fun ClientTransferDetailsModel.toTransferFormModel() = TransferFormModel(
    pickup, destination, dateTs, startHourAndMinute, passengersCount, baggagesCount, childSeatCount, ac, notes,
    distanceAndDuration
)
