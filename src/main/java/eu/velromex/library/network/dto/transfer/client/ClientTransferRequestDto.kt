/*
 * New transfer request with a required route, start time, passenger, baggage and child-seat
 * counts, and ac flag.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto

data class ClientTransferRequestDto(
    val pickup: AddressDto,
    val destination: AddressDto,
    val startTs: Int,
    val passengersCount: Int,
    val baggagesCount: Int,
    val childSeatCount: Int,
    val ac: Boolean,
    val notes: String? = null,
    val distance: Int? = null,
    val duration: Int? = null,
    var userId: Long? = null
) : BaseDto("transferRequest")
