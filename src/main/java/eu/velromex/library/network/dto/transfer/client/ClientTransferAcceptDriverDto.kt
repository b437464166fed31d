/*
 * Accepts a driver for a transfer. It names the card by id and issuer, plus the billing company,
 * and every field is required.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto

data class ClientTransferAcceptDriverDto(
    val userId: Long,
    val driverId: Long,
    val transferId: Long,
    val cardId: Long,
    val cardIssuer: String,
    val billingCompanyId: Long
) : BaseDto("transferAcceptDriver")
