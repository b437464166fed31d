/*
 * Bid cost given as bid, commission percentage and effective value, all Double and zero by
 * default.
 */
package eu.velromex.library.network.dto.transfer.client

import java.io.Serializable

data class ClientTransferBidCostDto(
    val bid: Double = 0.0,
    val commissionPercentage: Double = 0.0,
    val effective: Double = 0.0
) : Serializable
