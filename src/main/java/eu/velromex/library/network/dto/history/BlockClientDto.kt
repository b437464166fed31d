/*
 * Names a client and a request by Int ids beside a Long userId, under "blockClient".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class BlockClientDto(
    val userId: Long,
    val clientId: Int,
    val requestId: Int
) : BaseDto("blockClient")
