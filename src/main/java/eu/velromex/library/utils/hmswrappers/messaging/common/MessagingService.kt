package eu.velromex.library.utils.hmswrappers.messaging.common

import android.content.Context

/**
 * The push messaging service of the mobile service in use.
 */
interface MessagingService {
    /** The token the push service delivers this app's messages to. */
    suspend fun getToken(context: Context): String
}
