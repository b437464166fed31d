/*
 * Driver-side bid cost. commissionPercentage is an Int here, while the other three fields are
 * Float, all zero by default.
 */
package eu.velromex.library.network.dto.transfer.driver

import java.io.Serializable

data class DriverTransferBidItemCostDto(
    val bid: Float = 0f,
    val commissionAmount: Float = 0f,
    val commissionPercentage: Int = 0,
    val effective: Float = 0f
) : Serializable
