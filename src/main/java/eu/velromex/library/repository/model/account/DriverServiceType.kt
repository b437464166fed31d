/*
 * Names the kind of service a driver offers and reads it from its text value, with extensions that
 * also accept a missing type.
 */
package eu.velromex.library.repository.model.account

import java.io.Serializable

enum class DriverServiceType(val value: String) : Serializable {
    Taxi("taxi"),
    Ride("ride");

    companion object {
        /**
         * Null or unknown text gives Taxi.
         */
        fun from(value: String?): DriverServiceType = entries.find { it.value == value } ?: Taxi
    }
}

val DriverServiceType?.isRide: Boolean
    get() = this == DriverServiceType.Ride

/**
 * A null type counts as Taxi here, matching what from gives for null, while isRide is false for
 * null.
 */
val DriverServiceType?.isTaxi: Boolean
    get() = this == null || this == DriverServiceType.Taxi
