/*
 * A transfer as the client sees it. transferId, transferStatus, pickup, destination and dateTs are
 * required. The counts default to one passenger, no baggage and no child seats. bids stays null
 * rather than empty when none are given. The call and chat flags each come paired with an integer
 * timestamp that defaults to 0.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.payment.CardDto
import eu.velromex.library.network.dto.payment.VoucherDto
import eu.velromex.library.network.dto.transfer.TransferStatus
import java.io.Serializable

data class ClientTransferDto(
    val transferId: Long,
    val requestId: Long? = null,
    val transferStatus: TransferStatus,
    val pickup: AddressDto,
    val destination: AddressDto,
    val notes: String? = null,
    val card: CardDto? = null,
    val voucher: VoucherDto? = null,
    val dateTs: Int,
    val passengersCount: Int = 1,
    val baggagesCount: Int = 0,
    val childSeatCount: Int = 0,
    val ac: Boolean = false,
    val distance: Int = 0,
    val duration: Int = 0,
    val bids: List<ClientTransferBidDto>? = null,
    val callEnabled: Boolean = false,
    val callEnabledTs: Int = 0,
    val chatEnabled: Boolean = false,
    val chatEnabledTs: Int = 0
) : Serializable
