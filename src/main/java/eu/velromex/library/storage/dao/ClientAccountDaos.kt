package eu.velromex.library.storage.dao

import eu.velromex.library.repository.model.order.AddressType
import java.io.Serializable

/**
 * The stored forms of the account's parts; they are kept as JSON, so every field is a var with a
 * default.
 */
data class WelcomeBannerDao(
    var ro: String = "",
    var en: String = ""
) : Serializable

data class LocationUpdateDao(
    var minDistance: Int? = null,
    var minTime: Int? = null
) : Serializable

data class BroadcastGroupDao(
    var name: String? = null,
    var group: String? = null
) : Serializable

data class AddressDao(
    var address: String = "",
    var establishment: String? = "",
    var lat: Double = 0.0,
    var long: Double = 0.0,
    var addressType: AddressType? = null,
    var placeId: String? = null,
    var destinationTariffId: Int? = null
) : Serializable

data class ClientTransferRequestOptionsDao(
    var minOffset: Int? = null,
    var maxOffset: Int? = null,
    var minPassengers: Int = 1,
    var maxPassengers: Int = 1,
    var minBaggages: Int = 0,
    var maxBaggages: Int = 0,
    var minChildSeat: Int = 0,
    var maxChildSeat: Int = 0
) : Serializable
