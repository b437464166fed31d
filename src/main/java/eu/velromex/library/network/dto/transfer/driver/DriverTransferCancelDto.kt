/*
 * Driver cancellation of a transfer. penaltyAmount is nullable but has no default, so callers must
 * pass it.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverTransferCancelDto(
    val transferId: Long,
    val penaltyAmount: Float?,
    val userId: Long
) : BaseDto("driverTransferCancel")
