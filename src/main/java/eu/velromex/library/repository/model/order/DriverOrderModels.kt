/*
 * Gathers small models for a driver's order flow, such as ban reasons, order distance range,
 * milestones, session stats and address search results, most with a mapper from the network DTO.
 * The mappers copy fields one to one, except toSessionStats, which groups the session's timing and
 * pause fields into SessionStatusParams.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.login.OrderDistanceRangeDto
import eu.velromex.library.network.dto.order.NextOrderStartDto
import eu.velromex.library.network.dto.order.OrderMilestoneResponseDto
import eu.velromex.library.network.dto.order.SearchAddressDto
import eu.velromex.library.network.dto.session.ProSessionStatsReceiveDto
import java.io.Serializable

enum class BanReason(val value: String) {
    /**
     * Matches an empty string and is what fromString gives for null or unknown text, so it never
     * returns null.
     */
    None(""),
    Cancellations("cancellations"),
    Complaints("complaints"),
    Debt("debt"),
    Documents("documents");

    companion object {
        fun fromString(value: String?): BanReason = entries.find { it.value == value } ?: None
    }
}

/**
 * A zone of high demand: a circle of radius meters, busy in the given hours of day and night.
 */
data class HeatZone(
    val id: Long,
    val center: Coordinate,
    val radius: Double,
    val dayRange: List<Int>?,
    val nightRange: List<Int>?
) : Serializable

/**
 * How far away, in km, orders may be offered to the driver.
 */
data class OrderDistanceRange(
    val current: Int,
    val min: Int?,
    val max: Int?
) : Serializable

fun OrderDistanceRangeDto.toOrderDistanceRangeModel() = OrderDistanceRange(current, min, max)

enum class DriverHireState {
    Free, OnRoute, OnTrip
}

data class NextOrderStart(
    val requestId: Long,
    val offset: Int?,
    val pickupTs: Int?
) : Serializable

/**
 * Copies the three fields unchanged; a missing offset or pickupTs stays null.
 */
fun NextOrderStartDto.toNextOrderStart() = NextOrderStart(requestId, offset, pickupTs)

enum class OrderMilestone {
    ArrivedAtPickup, ClientOnBoard, ArrivedAtStop, ArrivedAtDestination
}

data class OrderMilestoneResponse(
    val requestId: Long?,
    val milestone: String?,
    val amount: Double?
)

fun OrderMilestoneResponseDto.toOrderMilestoneResponse() = OrderMilestoneResponse(requestId, milestone, amount)

data class OrderToBeResumed(val orderId: Long)

enum class RequestEvent(val value: String) {
    Received("received"),
    Shown("shown"),
    Ignored("ignored"),
    Rejected("rejected")
}

data class SessionStats(
    val status: SessionStatusParams,
    val amount: Double,
    val trips: Int
) : Serializable

/**
 * Passes seven status fields to SessionStatusParams by position, so their order must match that
 * constructor.
 */
fun ProSessionStatsReceiveDto.toSessionStats() = SessionStats(
    SessionStatusParams(
        cancellations, deltaToSessionEnd, deltaToSessionPauseLimit, elapsedInPauseTotal,
        elapsedInSession, isSessionPaused, userInitiatedPause
    ),
    amount,
    trips
)

data class SearchAddress(
    val street: String?,
    val number: String?,
    val city: String?,
    val lat: Double,
    val long: Double
) : Serializable

/**
 * The DTO's lng becomes long.
 */
fun SearchAddressDto.toSearchAddress() = SearchAddress(street, number, city, lat, lng)

/**
 * Maps each element in order; an empty list gives an empty list.
 */
fun List<SearchAddressDto>.toSearchAddressList() = map { it.toSearchAddress() }
