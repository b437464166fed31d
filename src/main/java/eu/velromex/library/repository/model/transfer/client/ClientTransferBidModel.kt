/*
 * Holds one driver's bid on a transfer, with its cost and an integer timestamp, as a serializable
 * value.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.repository.model.order.OrderDriver
import java.io.Serializable

/**
 * Only liveInserted can change after construction, and it starts false; because it is part of the
 * generated equals and hashCode, changing it also changes equality.
 */
data class ClientTransferBidModel(
    val driver: OrderDriver,
    val cost: ClientTransferBidCostModel,
    val bidTs: Int,
    var liveInserted: Boolean = false
) : Serializable
