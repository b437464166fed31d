/*
 * Names the integer order-state codes; Gson matches a serialized value to a constant through its
 * @SerializedName string, so each string must equal that constant's value.
 */
package eu.velromex.library.repository.model.order

import com.google.gson.annotations.SerializedName

enum class OrderState(val value: Int) {
    @SerializedName("-1")
    Unknown(-1),

    @SerializedName("0")
    Idle(0),

    @SerializedName("1")
    WaitingDrivers(1),

    @SerializedName("2")
    DriversAnnounced(2),

    @SerializedName("3")
    Timeout(3),

    @SerializedName("4")
    OnWayToClient(4),

    @SerializedName("5")
    ArrivedAtPickup(5),

    @SerializedName("6")
    ClientOnBoard(6),

    @SerializedName("7")
    Canceled(7),

    @SerializedName("8")
    Destination(8),

    @SerializedName("9")
    Payment(9);

    companion object {
        fun from(value: Int?): OrderState? {
            // Null stays null, so callers can tell an absent state from an unrecognised one.
            if (value == null) return null
            // Linear search over all constants; a code with no match, such as 12, falls back to
            // Unknown.
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
