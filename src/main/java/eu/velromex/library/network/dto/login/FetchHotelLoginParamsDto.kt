/*
 * Request passed to BaseDto as "fetchHotelLoginParams", with email and cryptoKey.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchHotelLoginParamsDto(
    val email: String,
    val cryptoKey: String
) : BaseDto("fetchHotelLoginParams")
