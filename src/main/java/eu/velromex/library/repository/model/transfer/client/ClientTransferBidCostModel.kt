package eu.velromex.library.repository.model.transfer.client

import java.io.Serializable

/**
 * bid is what the driver asks, effective what the client pays; commissionPercentage in percent.
 */
data class ClientTransferBidCostModel(
    val bid: Double,
    val commissionPercentage: Double,
    val effective: Double
) : Serializable
