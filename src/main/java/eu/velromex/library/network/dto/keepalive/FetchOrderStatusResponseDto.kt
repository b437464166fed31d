/*
 * Carries one order-status result as immutable fields and subclasses PendingMessage, so it can
 * stand wherever a PendingMessage is expected; only orderState and userId must be supplied.
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.order.TextMessageReceiveDto
import eu.velromex.library.repository.model.order.PendingMessage

import java.util.ArrayList

/**
 * Every other field defaults to null, except pendingOnboardConfirmation, which defaults to false.
 * copy() is shallow, so the bid ArrayLists are shared between copies, and equals compares their
 * contents.
 */
data class FetchOrderStatusResponseDto(
        val orderState: Int,
        val pendingOnboardConfirmation:Boolean=false,
        val amount: Double? = null,
        val cancelReason: Int? = null,
        val driversCount: Int? = null,
        val driverBids: ArrayList<DriverBidDto>? = null,
        val driverBidsRide: ArrayList<DriverBidDto>? = null,
        val driverBidsRidePremium: ArrayList<DriverBidDto>? = null,
        val driverPosition: CoordinateDto? = null,
        val buzz:Boolean?=null,
        val textMessage: TextMessageReceiveDto?=null,
        val acceptTimeout: Int? = null,
        val requestId: Long? = null,
        val pickupEta: Int? = null,
        val userId: Long,
        val billingCompanyId: Long? = null,
        val arriveByTs: Int? = null,
        val nextStopIndex: Int? = null,
        val driverNoShowEnabled: Boolean? = null,
        val driverRouteGeometry: String? = null

) : PendingMessage()
