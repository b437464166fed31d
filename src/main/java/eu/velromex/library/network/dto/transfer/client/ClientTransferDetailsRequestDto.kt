/*
 * Asks for the details of one transfer on behalf of a user.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto

data class ClientTransferDetailsRequestDto(
    val userId: Long,
    val transferId: Long
) : BaseDto("fetchTransferDetails")
