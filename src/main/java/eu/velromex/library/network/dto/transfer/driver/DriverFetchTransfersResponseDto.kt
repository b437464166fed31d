/*
 * Reply with the driver's transfers, an empty list when built without arguments.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverFetchTransfersResponseDto(
    val transfers: List<DriverTransferDto> = emptyList()
) : BaseDto()
