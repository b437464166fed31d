package eu.velromex.library.repository.model.notification

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.events.toClientEvent
import java.io.Serializable

/**
 * A push notification: its title and text, and its data, which may carry a client event.
 */
data class Notification(
    val title: String?,
    val message: String?,
    val data: Map<String, String>? = null
) : Serializable

/**
 * The data values are read as JSON where they parse as a JSON value, else as plain text; the
 * notification text is the event's message unless the data has its own.
 */
fun Notification.toClientEvent(): ClientEvent? {
    val values = data ?: return null
    val json = JsonObject()
    values.forEach { (key, value) ->
        val element = runCatching { JsonParser.parseString(value) }.getOrNull()
        if (element != null && (element.isJsonPrimitive || element.isJsonObject)) json.add(key, element)
        else json.addProperty(key, value)
    }
    if (!json.has("message") && message != null) json.addProperty("message", message)
    return json.toClientEvent()
}

fun Notification.isTransferNotification() = toClientEvent() is ClientEvent.Transfer
