/*
 * Response body whose totalizers object may be null.
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class TotalizerResponseDto(
    val totalizers: TotalizerDto? = null
) : BaseDto()
