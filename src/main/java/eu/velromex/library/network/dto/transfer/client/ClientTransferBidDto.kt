/*
 * One driver's bid on a transfer: the driver, its cost breakdown and an integer bidTs.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.login.OrderDriverDto
import java.io.Serializable

data class ClientTransferBidDto(
    val driver: OrderDriverDto,
    val cost: ClientTransferBidCostDto,
    val bidTs: Int
) : Serializable
