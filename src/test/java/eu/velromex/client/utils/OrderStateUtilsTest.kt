/*
 * Pins how OrderState maps to status text and cancellability, and how an order history item's fare
 * cost is derived from its reported fare and discount.
 */
package eu.velromex.client.utils

import eu.velromex.client.R
import eu.velromex.library.repository.model.history.OrderFare
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.order.OrderState
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderStateUtilsTest {

    @Test
    fun statesMapToTheirTextAndOnlyThoseBeforeOnBoardCanBeCanceled() {
        // stringResId also accepts a null state, which maps to the idle text.
        assertEquals(R.string.st_idle, null.stringResId(null))
        assertEquals(R.string.st_pending_drivers, OrderState.DriversAnnounced.stringResId(null))
        // For ClientOnBoard the text depends on the argument: 1 gives the second-stop text and 3
        // the destination text.
        assertEquals(R.string.st_client_onboard_second_stop, OrderState.ClientOnBoard.stringResId(1))
        assertEquals(R.string.st_client_onboard_destination, OrderState.ClientOnBoard.stringResId(3))
        assertEquals(R.string.st_destination, OrderState.Payment.stringResId(0))
        // Filtered in declaration order, so both the set of cancellable states and their order are
        // fixed.
        assertEquals(
            listOf(OrderState.Unknown, OrderState.Idle, OrderState.WaitingDrivers, OrderState.DriversAnnounced,
                OrderState.Timeout, OrderState.OnWayToClient, OrderState.ArrivedAtPickup),
            OrderState.entries.filter { it.canBeCanceled() }
        )
    }

    @Test
    fun aCanceledOrderCostsTheReportedFareAndOthersLessTheirDiscount() {
        fun item(state: OrderState, reported: Double?, discount: Double?) =
            OrderHistoryItem(1, state = state, timeStamp = 0, fare = OrderFare(null, null, reported, discount, 0, null))
        // A canceled order costs the reported 20 with the discount ignored; a finished one costs
        // 20 minus 5, that is 15; a discount of 25 floors the cost at 0; and an item with no fare
        // costs 0.
        assertEquals(20.0, item(OrderState.Canceled, 20.0, 5.0).fareCost(), 0.0)
        assertEquals(15.0, item(OrderState.Destination, 20.0, 5.0).fareCost(), 0.0)
        assertEquals(0.0, item(OrderState.Destination, 20.0, 25.0).fareCost(), 0.0)
        assertEquals(0.0, OrderHistoryItem(1, state = OrderState.Destination, timeStamp = 0).fareCost(), 0.0)
    }
}
