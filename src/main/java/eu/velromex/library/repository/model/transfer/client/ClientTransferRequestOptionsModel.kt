/*
 * Limits of the transfer request form, converted between the network DTO, the model and the stored
 * DAO. All three mappers pass the eight fields positionally in the same order. DTO, model and DAO
 * must therefore keep matching parameter orders.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.network.dto.login.ClientTransferRequestOptionsDto
import eu.velromex.library.storage.dao.ClientTransferRequestOptionsDao
import java.io.Serializable

/**
 * Limits of the transfer request form; the offsets are minutes from now.
 */
data class ClientTransferRequestOptionsModel(
    val minOffset: Int? = null,
    val maxOffset: Int? = null,
    val minPassengers: Int = 1,
    val maxPassengers: Int = 1,
    val minBaggages: Int = 0,
    val maxBaggages: Int = 0,
    val minChildSeat: Int = 0,
    val maxChildSeat: Int = 0
) : Serializable

/**
 * All values are Ints passed by position. Swapping a min and max pair in any class would invert a
 * limit without a compile error.
 */
fun ClientTransferRequestOptionsDto.toClientTransferRequestOptionsModel() =
    ClientTransferRequestOptionsModel(
        minOffset, maxOffset, minPassengers, maxPassengers, minBaggages, maxBaggages, minChildSeat, maxChildSeat
    )

/**
 * Builds the stored form from the model.
 */
fun ClientTransferRequestOptionsModel.toClientTransferRequestOptionsDao() = ClientTransferRequestOptionsDao(
    minOffset, maxOffset, minPassengers, maxPassengers, minBaggages, maxBaggages, minChildSeat, maxChildSeat
)

/**
 * Reads the stored form back. The model's defaults are never used here, since every field is
 * passed.
 */
fun ClientTransferRequestOptionsDao.toClientTransferRequestOptionsModel() = ClientTransferRequestOptionsModel(
    minOffset, maxOffset, minPassengers, maxPassengers, minBaggages, maxBaggages, minChildSeat, maxChildSeat
)
