/*
 * Finds a favorite by its current alias; newAlias and address are both nullable, so a caller may
 * send either, both or neither.
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto

data class UpdateFavoriteAddressDto(
    val alias: String,
    val newAlias: String?,
    val address: AddressDto?,
    val userId: Long
) : BaseDto("updateFavoriteAddress")
