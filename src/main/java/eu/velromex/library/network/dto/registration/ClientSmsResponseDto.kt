/*
 * Response built with BaseDto() whose userId and Int code both default to null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class ClientSmsResponseDto(
    val userId: Long? = null,
    val code: Int? = null
) : BaseDto()
