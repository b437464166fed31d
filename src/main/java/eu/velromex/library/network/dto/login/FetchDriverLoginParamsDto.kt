/*
 * Request passed to BaseDto as "fetchDriverLoginParams"; every field is nullable, and userId is a
 * var, so it can be set after construction.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class FetchDriverLoginParamsDto(
    val phone: String?,
    val email: String?,
    val password: String?,
    var userId: Long?,
    val externalId: Long?
) : BaseDto("fetchDriverLoginParams")
