package eu.velromex.library.storage.dao

import java.io.Serializable

/**
 * name: Name for the favourite address.
 * notes: Additional notes.
 * address: Text of the address.
 * establishment: Name of the establishment at the address, if any.
 * lat, long: Coordinates of the address.
 */
data class FavouriteAddressDao(
    var name: String,
    var notes: String = "",
    var address: String,
    var establishment: String? = "",
    var lat: Double,
    var long: Double
) : Serializable
