/*
 * Request passed to BaseDto as "userOffline"; clearTokenForIdentifier and reason are optional.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class UserOfflineDto(
    val userId: Long,
    val clearTokenForIdentifier: String? = null,
    val reason: String? = null
) : BaseDto("userOffline")
