package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class TotalizerResponseDto(
    val totalizer: TotalizerDto? = null
) : BaseDto()
