/*
 * Response built with BaseDto() that holds only the required userId.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchClientLoginParamsResponseDto(
    val userId: Long
) : BaseDto()
