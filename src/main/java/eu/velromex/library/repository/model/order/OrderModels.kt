package eu.velromex.library.repository.model.order

import java.io.Serializable

data class WelcomeBanner(
    val ro: String,
    val en: String
) : Serializable

/**
 * Thresholds for location updates: minDistance in meters, minTime in milliseconds.
 */
data class LocationUpdate(
    val minDistance: Int?,
    val minTime: Int?
) : Serializable

data class BroadcastGroup(
    val name: String?,
    val group: String?
) : Serializable

data class WayPoint(
    val latitude: Double,
    val longitude: Double,
    val ts: Int?
) : Serializable

class RouteOptions(
    var origLat: Float,
    var origLon: Float,
    var destLat: Float,
    var destLon: Float,
    var heading: Float = 0f,
    var stops: List<Coordinate>? = null
)

enum class OrderOption {
    Pet, Ac, Luggage, Vignette
}

enum class CancelOrderReason {
    NoReason, DriverNoShow
}

/**
 * Why a driver may not take an order; Eligible when nothing stands in the way.
 */
enum class NotEligibleReason {
    Eligible, Distance, Category, Blocked
}

/**
 * Sent to a kiosk when a driver has taken its order, so that a ticket can be printed.
 */
data class WinnerDriver(
    val requestId: Long? = null,
    val driver: OrderDriver? = null,
    val pickupTime: Int? = null
) : PendingMessage()

/**
 * Stands for "nothing new": a poll that brought no message.
 */
object KeepAlive : PendingMessage() {
    private fun readResolve(): Any = KeepAlive
}
