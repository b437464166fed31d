/*
 * A second, non-nullable state mapping, where null or unknown codes become NO_ORDER.
 */
package eu.velromex.library.repository.model.order

enum class OrderStates(val value: Int) {
    NO_ORDER(0),
    INCOMING(1),
    DRIVER_BID(2),
    CONFIRMED(3),
    ON_MY_WAY(4),
    ARRIVED(5),
    CLIENT_BOARDING(11),
    ON_TRIP(6),
    CANCELED(7),
    DESTINATION(8),
    PAYMENT(9),
    STANDBY_FOR_CLIENT(10),
    ;

    companion object {
        fun from(value: Int?): OrderStates {
            // A null value never equals any constant's Int, so it also gives NO_ORDER.
            return values().firstOrNull { it.value == value } ?: NO_ORDER
        }

        fun from(
            value: Int?,
            pendingOnboardConfirmation: Boolean,
        ): OrderStates {
            val base = from(value)
            // Only ARRIVED is replaced: (5, true) gives CLIENT_BOARDING, while (6, true) stays
            // ON_TRIP.
            return if (base == ARRIVED && pendingOnboardConfirmation) CLIENT_BOARDING else base
        }
    }
}
