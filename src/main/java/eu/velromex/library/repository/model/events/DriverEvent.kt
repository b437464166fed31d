package eu.velromex.library.repository.model.events

import com.google.gson.JsonElement
import eu.velromex.library.repository.model.transfer.driver.toDriverTransferEvent
import java.io.Serializable

/**
 * An event the server sends to a driver outside a request; ts is the receive time in server
 * seconds.
 */
abstract class DriverEvent(var ts: Int = 0) : Serializable

fun JsonElement.toDriverEvent(): DriverEvent = toDriverTransferEvent()
