/*
 * Models one address of an order, with its coordinates, its role in the route and optional route
 * figures.
 */
package eu.velromex.library.repository.model.order

import java.io.Serializable

data class Address(
    var address: String,
    var establishment: String? = "",
    var lat: Double = 0.0,
    var long: Double = 0.0,
    var addressType: AddressType? = null,
    var placeId: String? = null,
    var destinationTariffId: Int? = null,
    var distance: Int? = null,
    var ts: Int? = null,
    var duration: Double? = null,
    var tariff: Double? = null
) : Serializable {
    companion object {
        /**
         * Empty text and establishment at 0.0, 0.0; only the role is kept, and the other fields
         * stay null.
         */
        fun emptyAddress(addressType: AddressType? = null) =
            Address("", "", 0.0, 0.0, addressType)
    }
}

enum class AddressType {
    PICKUP, STOP1, STOP2, STOP3, DESTINATION
}
