/*
 * Request passed to BaseDto as "validateEmail", carrying only the user id.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class SendVerificationEmailRequestDto(
    val userId: Long
) : BaseDto("validateEmail")
