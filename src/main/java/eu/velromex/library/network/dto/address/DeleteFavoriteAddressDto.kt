/*
 * Names a favorite address by alias and owner, under "deleteFavoriteAddress".
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto

data class DeleteFavoriteAddressDto(
    val alias: String,
    val userId: Long
) : BaseDto("deleteFavoriteAddress")
