/*
 * Response shapes holding a new request's id and the ids of canceled orders.
 */
package eu.velromex.library.repository.model.order

data class OrderRequestResponse(
    val requestId: Long
)

data class CanceledOrdersResponse(
    val canceledOrders: List<Long>
)
