/*
 * Response with a required requestId and an optional offset and pickupTs.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class NextOrderStartDto(
    val requestId: Long,
    val offset: Int? = null,
    val pickupTs: Int? = null
) : BaseDto()
