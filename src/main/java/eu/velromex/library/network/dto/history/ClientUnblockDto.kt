/*
 * Unlike the block payload, carries no requestId; BaseDto receives "unblockClient".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class ClientUnblockDto(

    val userId: Long,

    val clientId: Int

) : BaseDto("unblockClient")
