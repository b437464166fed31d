/*
 * A driver's bid on a transfer, giving a Float amount and the user.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverTransferBidDto(
    val transferId: Long,
    val amount: Float,
    val userId: Long
) : BaseDto("driverTransferBid")
