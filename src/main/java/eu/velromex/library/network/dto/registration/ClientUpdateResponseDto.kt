/*
 * Response built with BaseDto() whose photoUrl defaults to null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class ClientUpdateResponseDto(
    val photoUrl: String? = null
) : BaseDto()
