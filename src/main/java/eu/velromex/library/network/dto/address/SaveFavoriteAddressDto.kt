/*
 * Stores a full address under an alias for userId, named "saveFavoriteAddress".
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto

data class SaveFavoriteAddressDto(
    val alias: String,
    val address: AddressDto,
    val userId: Long
) : BaseDto("saveFavoriteAddress")
