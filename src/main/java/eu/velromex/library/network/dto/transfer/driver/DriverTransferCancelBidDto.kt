/*
 * Cancels this driver's bid on a transfer, by transfer and user.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverTransferCancelBidDto(
    val transferId: Long,
    val userId: Long
) : BaseDto("driverTransferCancelBid")
