package eu.velromex.library.network.dto.account

import eu.velromex.library.network.dto.BaseDto

/**
 * Only the envelope is read: status tells how the deletion went.
 */
class DeleteClientResponseDto(val code: Int? = null) : BaseDto()
