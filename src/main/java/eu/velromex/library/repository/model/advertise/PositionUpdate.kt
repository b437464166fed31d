package eu.velromex.library.repository.model.advertise

import eu.velromex.library.network.dto.advertise.PositionUpdateDto
import eu.velromex.library.system.telephony.CellInformation
import eu.velromex.library.system.telephony.Coordinates

/**
 * A position of the device and the cells it sees there.
 */
data class PositionUpdate(
    val coordinates: Coordinates,
    val cellInfo: List<CellInformation>?
)

fun PositionUpdate.toPositionUpdateDto() = PositionUpdateDto(coordinates.latitude, coordinates.longitude, cellInfo)
