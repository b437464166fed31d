/*
 * Response body whose only field, callerMask, may be null.
 */
package eu.velromex.library.network.dto.account

import eu.velromex.library.network.dto.BaseDto

data class CallInfoResponseDto(
    val callerMask: String?
) : BaseDto()
