package eu.velromex.client.utils.background.messaging

import java.util.Collections

/**
 * Ids of the shown notifications that are cancelled together when the app comes back.
 */
object MessagingNotificationHelper {
    val activeNotifications: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())
}
