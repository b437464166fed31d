/*
 * Wraps the route answer as an untyped Gson JsonElement, under the name "getRoute".
 */
package eu.velromex.library.network.dto.order

import com.google.gson.JsonElement

import eu.velromex.library.network.dto.BaseDto

data class RouteResponseDto(

    val response: JsonElement

) : BaseDto("getRoute")
