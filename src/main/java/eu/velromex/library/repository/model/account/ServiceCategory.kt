/*
 * Names a service category by the text value the server uses.
 */
package eu.velromex.library.repository.model.account

import java.io.Serializable

enum class ServiceCategory(val value: String) : Serializable {
    Taxi("taxi"),
    RideComfort("rideComfort"),
    RidePremium("ridePremium");

    companion object {
        /**
         * Unlike DriverServiceType.from, null or unknown text gives null rather than a default.
         */
        fun from(value: String?): ServiceCategory? = entries.find { it.value == value }
    }
}
