/*
 * Request passed to BaseDto as "fetchAddressDestinations", with userId and transferId; latitude
 * and longitude default to null.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class FetchVoucherDetailsRequestDto(
    val userId: Long,
    val transferId: Long,
    val latitude: Double? = null,
    val longitude: Double? = null
) : BaseDto("fetchAddressDestinations")
