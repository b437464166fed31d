/*
 * Carries a user and request id, passing "fetchCallInfo" to BaseDto.
 */
package eu.velromex.library.network.dto.account

import eu.velromex.library.network.dto.BaseDto

data class CallInfoRequestDto(
    val userId: Long,
    val requestId: Long
) : BaseDto("fetchCallInfo")
