/*
 * Supplies the push token from Firebase Messaging, suspending until its token task completes
 * instead of blocking the calling thread.
 */
package eu.velromex.library.utils.hmswrappers.messaging.gms

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import eu.velromex.library.utils.hmswrappers.messaging.common.MessagingService
import kotlinx.coroutines.tasks.await

object GmsMessagingService : MessagingService {
    override suspend fun getToken(context: Context): String = FirebaseMessaging.getInstance().token.await()
}
