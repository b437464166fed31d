package eu.velromex.library.repository.model.order

import eu.velromex.library.repository.model.chat.ChatMessage
import java.util.ArrayList

/**
 * Order status
 * @property driverBids Bids received from drivers
 */
data class OrderStatusResponse(
    val orderState: OrderState? = null,
    val pendingOnboardConfirmation: Boolean = false,
    val amount: Double? = null,
    val cancelReason: OrderRequestCanceledReason? = null,
    val driversCount: Int? = null,
    val driverBids: ArrayList<DriverBid>? = null,
    val driverPosition: Coordinate? = null,
    val buzz: Boolean? = null,
    val chatMessage: ChatMessage? = null,
    val acceptTimeout: Int? = null,
    val requestId: Long? = null,
    val pickupEta: Int? = null
) : PendingMessage()
