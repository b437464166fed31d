/*
 * Holds the ids for a block request and hands BaseDto the name "blockClient".
 */
package eu.velromex.library.network.dto.history

import eu.velromex.library.network.dto.BaseDto

data class ClientBlockDto(

    val userId: Long,

    val clientId: Int,

    val requestId: Int

) : BaseDto("blockClient")
