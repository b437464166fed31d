/*
 * Reply that holds the new session id, which is null by default.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionStartReceiveDto(
    val sessionId: Int? = null
) : BaseDto()
