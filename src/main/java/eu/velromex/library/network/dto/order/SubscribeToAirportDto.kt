/*
 * Request passed to BaseDto as "subscribeToAirport", with an AirportSubscribeMode and the user id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class SubscribeToAirportDto(
    val mode: AirportSubscribeMode,
    val userId: Long
) : BaseDto("subscribeToAirport")
