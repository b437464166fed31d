/*
 * Holds only a user id and passes "fetchEmailStatus" to BaseDto.
 */
package eu.velromex.library.network.dto.account

import eu.velromex.library.network.dto.BaseDto

data class EmailStatusRequestDto(
    val userId: Long
) : BaseDto("fetchEmailStatus")
