/*
 * Names the client by Int id for userId, under "unblockClient".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class UnblockClientDto(
    val userId: Long,
    val clientId: Int
) : BaseDto("unblockClient")
