/*
 * Cancels a transfer. penaltyAmount is optional and stays null unless the caller sets it.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto

data class ClientTransferCancelDto(
    val userId: Long,
    val transferId: Long,
    val penaltyAmount: Float? = null
) : BaseDto("transferCancel")
