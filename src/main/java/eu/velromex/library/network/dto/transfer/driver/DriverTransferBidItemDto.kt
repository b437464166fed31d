/*
 * One recorded bid with an optional cost and currency. bidTs, cancelTs and ignoreTs are integers
 * that default to 0.
 */
package eu.velromex.library.network.dto.transfer.driver

import java.io.Serializable

data class DriverTransferBidItemDto(
    val cost: DriverTransferBidItemCostDto? = null,
    val bidTs: Int = 0,
    val cancelTs: Int = 0,
    val currency: String? = null,
    val ignoreTs: Int = 0
) : Serializable
