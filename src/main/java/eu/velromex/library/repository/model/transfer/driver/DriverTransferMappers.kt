/*
 * Maps driver transfer DTOs into list items and the list model. Nested client, driver and bids are
 * mapped only when present, while pickup and destination are always converted.
 */
package eu.velromex.library.repository.model.transfer.driver

import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersResponseDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferDto
import eu.velromex.library.repository.model.order.toAddress
import eu.velromex.library.repository.model.order.toOrderClient
import eu.velromex.library.repository.model.order.toOrderDriver

/**
 * Client, driver and bids become null when the DTO lacks them. The other fields, including
 * carOptions and commissionPercentage, are copied as given.
 */
fun DriverTransferDto.toDriverTransferItem() = DriverTransferItem(
    transferId = transferId,
    requestId = requestId,
    client = client?.toOrderClient(),
    driver = driver?.toOrderDriver(),
    pickup = pickup.toAddress(),
    destination = destination.toAddress(),
    transferStatus = transferStatus,
    ts = ts,
    createTs = createTs,
    dateTs = dateTs,
    passengersCount = passengersCount,
    baggagesCount = baggagesCount,
    childSeatCount = childSeatCount,
    carOptions = carOptions,
    duration = duration,
    distance = distance,
    bids = bids?.toDriverTransferBidList(),
    commissionPercentage = commissionPercentage,
    callEnabled = callEnabled,
    callEnabledTs = callEnabledTs,
    chatEnabled = chatEnabled,
    chatEnabledTs = chatEnabledTs,
    notes = notes
)

/**
 * Maps each transfer in order, so an empty list gives an empty list model.
 */
fun DriverFetchTransfersResponseDto.toDriverTransfersListModel() =
    DriverTransfersListModel(transfers.map { it.toDriverTransferItem() })
