/*
 * Marks a transfer as ignored by this driver, by transfer and user.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverTransferIgnoreDto(
    val transferId: Long,
    val userId: Long
) : BaseDto("driverTransferIgnore")
