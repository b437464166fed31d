/*
 * Pairs an alias with an AddressDto; it is Java-Serializable, so AddressDto must be too.
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.order.AddressDto
import java.io.Serializable

data class FavoriteAddressDto(
    val alias: String,
    val address: AddressDto
) : Serializable
