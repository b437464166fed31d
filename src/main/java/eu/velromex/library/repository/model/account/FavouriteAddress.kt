package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.order.Address
import java.io.Serializable

/**
 * name: Name for the favourite address.
 * notes: Additional notes.
 * address: Address record containing the selected coordinates.
 */
data class FavouriteAddress(
    val name: String,
    val notes: String = "",
    val address: Address
) : Serializable
