/*
 * Models the events a client receives outside a request and parses them from JSON. toClientEvent
 * reads the action field and the shared requestId, transferId and message, then builds one
 * subclass, using Gson for the nested fare and bid objects. Events fall into order, chat and
 * transfer groups. Each transfer subclass fixes its own ClientTransferEventType, so a handler can
 * switch either on the class or on eventType.
 */
package eu.velromex.library.repository.model.events

import com.google.gson.Gson
import com.google.gson.JsonElement
import eu.velromex.library.repository.model.history.OrderFare
import eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel
import java.io.Serializable

/**
 * Each value belongs to exactly one Transfer subclass, which passes it to the base constructor,
 * for example NEW_BID with BidCreated and PRE_TIMEOUT with PreTimeout.
 */
enum class ClientTransferEventType {
    NEW_BID, CANCELED_BID, REQUEST_CANCELED, REQUEST_STARTED, TIMEOUT, PRE_TIMEOUT
}

/**
 * An event the server sends to the client outside a request, on "<userId>/evtnr/..." or as a
 * push notification. localizedMessage is the text to show for it, when the server gives one.
 */
sealed class ClientEvent(message: String?) : Serializable {
    /**
     * Never null: a missing message becomes an empty string, so callers can show it without a
     * check.
     */
    val localizedMessage: String = message ?: ""


    sealed class Order(message: String?) : ClientEvent(message) {
        /**
         * An upcoming order starts in offset minutes; without offset nothing is pending.
         */
        class NextOrderStart(val requestId: Long, val offset: Int?, message: String? = null) : Order(message)

        /**
         * The fare arrives already parsed into OrderFare.
         */
        class FareUpdate(val requestId: Long, val fare: OrderFare, message: String? = null) : Order(message)
    }

    sealed class Chat(message: String?) : ClientEvent(message) {
        /**
         * The parser requires requestId; transferId may be null.
         */
        class NextChatMessage(val requestId: Long, val transferId: Long?, message: String? = null) : Chat(message)
    }

    /**
     * transferId and eventType sit on the base, so a handler can read them without knowing the
     * subclass.
     */
    sealed class Transfer(val transferId: Long, val eventType: ClientTransferEventType, message: String?) :
        ClientEvent(message) {
        class BidCreated(transferId: Long, val bid: ClientTransferBidModel, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.NEW_BID, message)

        class BidCanceled(transferId: Long, val driverId: Long, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.CANCELED_BID, message)

        class Canceled(transferId: Long, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.REQUEST_CANCELED, message)

        class Started(transferId: Long, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.REQUEST_STARTED, message)

        class Timeout(transferId: Long, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.TIMEOUT, message)

        class PreTimeout(transferId: Long, message: String? = null) :
            Transfer(transferId, ClientTransferEventType.PRE_TIMEOUT, message)
    }
}

/**
 * Reads an event by its "action" field; an unknown action or a payload that is not an object gives
 * null.
 */
fun JsonElement.toClientEvent(): ClientEvent? {
    if (!isJsonObject) return null
    val json = asJsonObject
    // An absent field or JSON null gives null; a value that does not read as a number throws from
    // asLong or asInt and is not caught here.
    fun long(name: String) = json.get(name)?.takeIf { !it.isJsonNull }?.asLong
    fun int(name: String) = json.get(name)?.takeIf { !it.isJsonNull }?.asInt
    // An absent or JSON null message gives null, which the event then turns into an empty
    // localizedMessage.
    val message = json.get("message")?.takeIf { !it.isJsonNull }?.asString
    // Both ids are read up front. Each branch needs one of them and gives null when it is missing,
    // so {"action":"transferCanceled"} without transferId yields null.
    val requestId = long("requestId")
    val transferId = long("transferId")
    // A missing or null action reaches else and gives null, like an unknown action.
    return when (json.get("action")?.takeIf { !it.isJsonNull }?.asString) {
        "nextOrderStart" -> requestId?.let { ClientEvent.Order.NextOrderStart(it, int("offset"), message) }
        "fareUpdate" -> requestId?.let { id ->
            json.get("fare")?.takeIf { it.isJsonObject }?.let {
                // Reached only when fare is a JSON object; a missing or non-object fare drops the
                // whole event as null. A new Gson is built on each call.
                ClientEvent.Order.FareUpdate(id, Gson().fromJson(it, OrderFare::class.java), message)
            }
        }
        "nextChatMessage" -> requestId?.let { ClientEvent.Chat.NextChatMessage(it, transferId, message) }
        "transferBidCreated" -> transferId?.let { id ->
            json.get("bid")?.takeIf { it.isJsonObject }?.let {
                // Same rule as the fare: without a bid object the transferBidCreated event gives
                // null.
                ClientEvent.Transfer.BidCreated(id, Gson().fromJson(it, ClientTransferBidModel::class.java), message)
            }
        }
        "transferBidCanceled" -> transferId?.let { id ->
            long("driverId")?.let { ClientEvent.Transfer.BidCanceled(id, it, message) }
        }
        "transferCanceled" -> transferId?.let { ClientEvent.Transfer.Canceled(it, message) }
        "transferStarted" -> transferId?.let { ClientEvent.Transfer.Started(it, message) }
        "transferTimeout" -> transferId?.let { ClientEvent.Transfer.Timeout(it, message) }
        "transferPreTimeout" -> transferId?.let { ClientEvent.Transfer.PreTimeout(it, message) }
        else -> null
    }
}
