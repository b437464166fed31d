/*
 * Holds the user id for the "fetchFavoriteAddresses" name passed to BaseDto.
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto

data class FetchFavoriteAddressesDto(
    val userId: Long
) : BaseDto("fetchFavoriteAddresses")
