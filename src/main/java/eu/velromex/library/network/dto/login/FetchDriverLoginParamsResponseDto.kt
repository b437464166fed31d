/*
 * Response built with BaseDto(); signature and userId both default to null.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchDriverLoginParamsResponseDto(
    val signature: String? = null,
    val userId: Long? = null
) : BaseDto()
