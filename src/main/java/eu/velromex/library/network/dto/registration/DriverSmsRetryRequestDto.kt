/*
 * Request passed to BaseDto as "requestDriverSmsRetry"; userId is a var that can be set later.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class DriverSmsRetryRequestDto(
    val phone: String,
    val eng: Boolean,
    var userId: Long? = null
) : BaseDto("requestDriverSmsRetry")
