/*
 * Extension functions that turn network bid DTOs into repository bid models, copying fields in
 * constructor order; JvmName sets the class name Java callers see.
 */
@file:JvmName("DriverTransferBidModelKt")

package eu.velromex.library.repository.model.transfer.driver

import eu.velromex.library.network.dto.transfer.driver.DriverTransferBidItemCostDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferBidItemDto

/**
 * A null cost stays null; otherwise the cost DTO is converted as well.
 */
fun DriverTransferBidItemDto.toDriverTransferBidModel() = DriverTransferBidModel(
    cost?.toDriverTransferBidItemCostModel(),
    bidTs,
    cancelTs,
    currency,
    ignoreTs
)

fun DriverTransferBidItemCostDto.toDriverTransferBidItemCostModel() =
    DriverTransferBidItemCostModel(
        bid,
        commissionAmount,
        commissionPercentage,
        effective
    )

/**
 * Keeps the order and size of the list, so an empty list gives an empty list.
 */
fun List<DriverTransferBidItemDto>.toDriverTransferBidList() = map { transfer -> transfer.toDriverTransferBidModel() }
