/*
 * Serializable bounds for a transfer request: the offsets default to null, passengers to 1..1, and
 * baggages and child seats to 0..0.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class ClientTransferRequestOptionsDto(
    val minOffset: Int? = null,
    val maxOffset: Int? = null,
    val minPassengers: Int = 1,
    val maxPassengers: Int = 1,
    val minBaggages: Int = 0,
    val maxBaggages: Int = 0,
    val minChildSeat: Int = 0,
    val maxChildSeat: Int = 0
) : Serializable
