package eu.velromex.library.repository.model.generic

import eu.velromex.library.repository.model.order.PendingMessage

/**
 * The account was logged in on another device, so this one must log out.
 */
object DeviceDisconnect : PendingMessage() {
    private fun readResolve(): Any = DeviceDisconnect
}
