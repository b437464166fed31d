/*
 * Request passed to BaseDto as "clientUpdate"; name, surname, phone, email and userId are
 * required, and photoUrl may be null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class ClientUpdateRequestDto(
    val name: String,
    val surname: String,
    val phone: String,
    val email: String,
    val photoUrl: String?,
    val userId: Long
) : BaseDto("clientUpdate")
