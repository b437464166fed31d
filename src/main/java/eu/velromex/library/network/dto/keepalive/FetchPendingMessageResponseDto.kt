package eu.velromex.library.network.dto.keepalive

import com.google.gson.JsonElement
import eu.velromex.library.network.dto.BaseDto

/**
 * The messages waiting for a driver, as raw JSON; num is how many there are.
 */
class FetchPendingMessageResponseDto(
    status: Int? = null,
    val num: Int? = null,
    val payload: Array<JsonElement>? = null
) : BaseDto(status = status)
