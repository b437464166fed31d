/*
 * Holds one transfer as a driver sees it: the route, passenger and car needs, bids, client, and
 * whether call and chat are enabled.
 */
package eu.velromex.library.repository.model.transfer.driver

import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderClient
import java.io.Serializable

/**
 * Java serialization of this class succeeds only if every property value is serializable too.
 */
data class DriverTransferEventData(
    val transferId: Long,
    val requestId: Long,
    val passengersCount: Int,
    val ac: Boolean,
    val baggagesCount: Int,
    val wifi: Boolean,
    val bids: List<DriverTransferBidModel>?,
    val carOptions: String? = null,
    val childSeatCount: Int,
    var client: OrderClient? = null,
    val clientId: Long,
    val commissionPercentage: Int,
    val ts: Int,
    val createTs: Int,
    val dateTs: Int,
    val pickup: Address,
    val destination: Address,
    val duration: Int,
    val distance: Int,
    val transferStatus: TransferStatus,
    val callEnabled: Boolean,
    val callEnabledTs: Int,
    val chatEnabled: Boolean,
    val chatEnabledTs: Int,
    val notes: String? = null
) : Serializable
