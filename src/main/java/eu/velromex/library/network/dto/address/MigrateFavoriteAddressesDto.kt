/*
 * Sends a whole list of favorite addresses for one user at once, named "migrateFavoriteAddresses".
 */
package eu.velromex.library.network.dto.address

import eu.velromex.library.network.dto.BaseDto

data class MigrateFavoriteAddressesDto(
    val addresses: List<FavoriteAddressDto>,
    val userId: Long
) : BaseDto("migrateFavoriteAddresses")
