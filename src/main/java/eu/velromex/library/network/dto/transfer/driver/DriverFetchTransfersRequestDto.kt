/*
 * Driver transfer list request. Here type is a plain String rather than an enum, and filters has
 * no default, so it must be passed even when null.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

data class DriverFetchTransfersRequestDto(
    val type: String,
    val startIndex: Int,
    val stopIndex: Int,
    val filters: Map<String, List<String>>?,
    val userId: Long
) : BaseDto("fetchDriverTransfers")
