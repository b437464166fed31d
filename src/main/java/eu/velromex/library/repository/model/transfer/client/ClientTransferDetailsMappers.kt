/*
 * Builds full client transfer details by reusing the list mapping and then adding the bids.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.network.dto.transfer.client.ClientTransferBidDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsResponseDto
import eu.velromex.library.repository.model.order.toOrderDriver

/**
 * The driver is mapped with toOrderDriver. The cost fields are copied in order: bid, commission
 * percentage and effective.
 */
fun ClientTransferBidDto.toClientTransferBidModel() = ClientTransferBidModel(
    driver = driver.toOrderDriver(),
    cost = ClientTransferBidCostModel(cost.bid, cost.commissionPercentage, cost.effective),
    bidTs = bidTs
)

/**
 * Starts from the partial model, then copies in the bids, empty when there are none. It clears
 * partialModel to mark the details as complete.
 */
fun ClientTransferDetailsResponseDto.toClientTransferDetailsModel() =
    transfer.toClientTransferModel().toPartialClientTransferDetailsModel().copy(
        bids = transfer.bids?.map { it.toClientTransferBidModel() } ?: emptyList(),
        partialModel = false
    )
