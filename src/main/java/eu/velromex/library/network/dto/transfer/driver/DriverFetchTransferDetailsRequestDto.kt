/*
 * Driver-side request for one transfer's details, by transferId and userId.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverFetchTransferDetailsRequestDto(
    val transferId: Long,
    val userId: Long
) : BaseDto("fetchDriverTransferDetails")
