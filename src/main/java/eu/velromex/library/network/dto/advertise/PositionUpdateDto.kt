/*
 * A latitude and longitude with optional cell readings; unlike the other DTOs here it extends
 * neither BaseDto nor Serializable.
 */
package eu.velromex.library.network.dto.advertise

import eu.velromex.library.system.telephony.CellInformation

data class PositionUpdateDto(
    val lat: Double,
    val lng: Double,
    val cellInfo: List<CellInformation>?
)
