/*
 * Response body listing favorite addresses as alias and address pairs.
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto

data class FetchFavoriteAddressesResponseDto(
    val addresses: List<FavoriteAddressDto>
) : BaseDto()
