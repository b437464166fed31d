/*
 * A transfer as the driver sees it. It shares the route, counts, call and chat fields with
 * ClientTransferDto, and adds client, driver, createTs, wifi, carOptions and commissionPercentage.
 * Only transferId, pickup, destination and transferStatus are required. requestId defaults to 0L
 * rather than null, and it extends BaseDto() instead of Serializable.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.login.OrderDriverDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.order.OrderClientDto
import eu.velromex.library.network.dto.transfer.TransferStatus

data class DriverTransferDto(
    val transferId: Long,
    val requestId: Long = 0L,
    val client: OrderClientDto? = null,
    val driver: OrderDriverDto? = null,
    val pickup: AddressDto,
    val destination: AddressDto,
    val transferStatus: TransferStatus,
    val createTs: Int = 0,
    val dateTs: Int = 0,
    val passengersCount: Int = 1,
    val baggagesCount: Int = 0,
    val childSeatCount: Int = 0,
    val ac: Boolean = false,
    val wifi: Boolean = false,
    val carOptions: String? = null,
    val duration: Int = 0,
    val distance: Int = 0,
    val bids: List<DriverTransferBidItemDto>? = null,
    val commissionPercentage: Int? = null,
    val callEnabled: Boolean = false,
    val callEnabledTs: Int = 0,
    val chatEnabled: Boolean = false,
    val chatEnabledTs: Int = 0,
    val notes: String? = null
) : BaseDto()
