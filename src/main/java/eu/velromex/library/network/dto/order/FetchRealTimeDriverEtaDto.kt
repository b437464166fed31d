/*
 * Request passed to BaseDto as "fetchDriverEta", with start and end AddressDto, userId and an
 * optional startTs.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class FetchRealTimeDriverEtaDto(
    val startAddress: AddressDto,
    val endAddress: AddressDto,
    val userId: Long,
    val startTs: Int? = null
) : BaseDto("fetchDriverEta")
