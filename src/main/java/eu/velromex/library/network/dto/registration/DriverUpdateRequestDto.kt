/*
 * Request passed to BaseDto as "driverUpdate"; profilePicUrl and password are optional, and userId
 * is required.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class DriverUpdateRequestDto(
    val profilePicUrl: String? = null,
    val password: String? = null,
    val userId: Long
) : BaseDto("driverUpdate")
