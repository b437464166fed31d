/*
 * Response built with BaseDto() whose userId and pubKey default to null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class DriverSmsResponseDto(
    val userId: Long? = null,
    val pubKey: String? = null
) : BaseDto()
