/*
 * Checks the mapping between server JSON and the library's models in both directions.
 * toPendingMessage turns a pushed object into an order status DTO or a chat message, and anything
 * it does not recognise becomes KeepAlive. toClientEvent builds typed order and transfer events
 * and returns null for actions it does not handle. Outgoing data is checked by serializing an
 * OrderRequestDto with Gson and reading it back. Route geometry is checked by decoding a polyline
 * string with getBestRoutePoints.
 */
package eu.velromex.library.repository.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import eu.velromex.library.network.dto.keepalive.FetchOrderStatusResponseDto
import eu.velromex.library.network.dto.order.OrderRequestDto
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.events.toClientEvent
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.KeepAlive
import eu.velromex.library.repository.model.order.OrderRequest
import eu.velromex.library.repository.model.order.getBestRoutePoints
import eu.velromex.library.repository.model.order.toOrderRequestDto
import eu.velromex.library.repository.model.order.toOrderStatus
import eu.velromex.library.repository.model.order.toPendingMessage
import eu.velromex.library.repository.model.payment.PaymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the server pushes is told apart by its "action"; requests go out with theirs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerMessagesTest {
    private fun json(text: String) = JsonParser.parseString(text)

    @Test
    fun pushedOrderMessagesAreReadByAction() {
        val status = json(
            """{"action":"fetchOrderStatus","orderState":4,"userId":7,"requestId":12,
               "driverPosition":{"lat":44.4,"long":26.1,"heading":90},"driverRouteGeometry":"_ibE_seK_ibE_ibE","ts":100}"""
        ).toPendingMessage()
        assertTrue(status is FetchOrderStatusResponseDto)
        // toOrderStatus keeps the request id and the driver heading, and decodes
        // driverRouteGeometry into a list of points; this string is expected to give two points.
        val orderStatus = (status as FetchOrderStatusResponseDto).toOrderStatus()
        assertEquals(12L, orderStatus.requestId)
        assertEquals(90.0, orderStatus.driverPosition!!.heading, 0.0)
        assertEquals(2, orderStatus.driverRouteGeometry!!.size)

        val chat = json("""{"action":"chatMessage","id":3,"requestId":12,"fromId":9,"toId":7,"message":"Hi","ts":50}""")
            .toPendingMessage()
        assertEquals("Hi", (chat as ChatMessage).message)
        // chat needs no second cast because the cast on the line above smart-casts it to
        // ChatMessage.
        assertEquals(50, chat.ts)
        // An unknown action becomes a KeepAlive instead of an error or null.
        assertTrue(json("""{"action":"somethingElse"}""").toPendingMessage() is KeepAlive)
    }

    @Test
    fun clientEventsCarryTheirIds() {
        val start = json("""{"action":"nextOrderStart","requestId":5,"offset":15}""").toClientEvent()
        assertEquals(15, (start as ClientEvent.Order.NextOrderStart).offset)
        val canceled = json("""{"action":"transferCanceled","transferId":8,"message":"Canceled"}""").toClientEvent()
        assertEquals(8L, (canceled as ClientEvent.Transfer.Canceled).transferId)
        // The "message" field is exposed as the event's localizedMessage.
        assertEquals("Canceled", canceled.localizedMessage)
        // toClientEvent returns null rather than throwing when it has no event type for an action.
        assertNull(json("""{"action":"nextChatMessage"}""").toClientEvent())
    }

    @Test
    fun orderRequestGoesOutWithItsAction() {
        val request = OrderRequest(
            pickup = Address("Str. A 1", lat = 44.4, long = 26.1),
            destination = Address("Str. B 2", lat = 44.5, long = 26.2),
            paymentMethod = PaymentType.Cash
        ).toOrderRequestDto().apply { userId = 7 }
        val sent = json(Gson().toJson(request)).asJsonObject
        assertEquals("sendOrderRequest", sent.get("action").asString)
        assertEquals("Cash", sent.get("paymentMethod").asString)
        // Reading the JSON back into OrderRequestDto checks that the destination survives the
        // round trip, including the "long" field used for longitude.
        assertEquals(26.2, Gson().fromJson(sent, OrderRequestDto::class.java).destination!!.long, 0.0)
    }

    @Test
    fun routePointsComeFromSixDigitPolylines() {
        // The expected coordinates depend on six-digit polyline precision. The 1e-9 tolerance
        // leaves no room for decoding at any other precision.
        val points = "_ibE_seK_ibE_ibE".getBestRoutePoints()
        assertEquals(0.1, points[0].latitude, 1e-9)
        assertEquals(0.2, points[0].longitude, 1e-9)
    }
}
