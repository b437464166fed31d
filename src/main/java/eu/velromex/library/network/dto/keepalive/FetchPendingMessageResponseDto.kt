package eu.velromex.library.network.dto.keepalive

import com.google.gson.JsonElement
import eu.velromex.library.network.dto.BaseDto

data class FetchPendingMessageResponseDto(
    val num: Int? = null,
    val payload: Array<JsonElement>? = null
) : BaseDto()
