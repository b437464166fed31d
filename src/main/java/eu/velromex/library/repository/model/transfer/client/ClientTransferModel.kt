/*
 * Client transfer models: the transfer as listed, a new transfer request, and the card chosen for
 * paying a bid together with the billing save status. ClientTransferMappers builds the list model
 * from its DTO and turns the request model into its DTO. firstElementWithThisStatus is the only
 * var in the list model. Those mappers never set it, so it stays false until other code changes
 * it.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DistanceAndDuration
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.Voucher
import java.io.Serializable

/**
 * A transfer as the list shows it, without its bids.
 */
data class ClientTransferModel(
    val transferId: Long,
    val requestId: Long? = null,
    val transferStatus: TransferStatus,
    val pickup: Address,
    val destination: Address,
    val notes: String? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val dateTs: Int,
    val startHourAndMinute: Pair<Int, Int>,
    val passengersCount: Int,
    val baggagesCount: Int,
    val childSeatCount: Int,
    val ac: Boolean,
    val distanceAndDuration: DistanceAndDuration,
    val callEnabled: Boolean,
    val callEnabledTs: Int,
    val chatEnabled: Boolean,
    val chatEnabledTs: Int,
    var firstElementWithThisStatus: Boolean = false
) : Serializable

/**
 * A transfer the client asks for; startTs is the pickup time in seconds.
 */
data class ClientTransferRequestModel(
    val pickup: Address,
    val destination: Address,
    val startTs: Int,
    val passengersCount: Int,
    val baggagesCount: Int,
    val childSeatCount: Int,
    val ac: Boolean,
    val notes: String? = null,
    val distanceAndDuration: DistanceAndDuration? = null
) : Serializable

/**
 * selectedCard and saveBillingInfoStatus are each nullable, independently of one another.
 */
data class ClientTransferBidPaymentModel(
    val selectedCard: Card?,
    val saveBillingInfoStatus: SaveBillingInfoStatus?
) : Serializable
