/*
 * Request passed to BaseDto as "requestDriverSms"; appVersion is optional, and userId is a var
 * that can be set later.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class DriverSmsRequestDto(
    val phone: String,
    val eng: Boolean,
    val appVersion: Int? = null,
    var userId: Long? = null
) : BaseDto("requestDriverSms")
