/*
 * Response built with BaseDto() with the registered user's id, names, email, phone and photo URL,
 * each defaulting to null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class ClientRegisterResponseDto(
    val userId: Long? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val photoUrl: String? = null
) : BaseDto()
