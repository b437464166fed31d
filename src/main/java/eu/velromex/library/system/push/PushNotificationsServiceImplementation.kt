/*
 * Reports the device's push setup as a Single of PushNotificationsInstance, holding the Firebase
 * installation id, the messaging token and a provider identifier. Both values are fetched
 * concurrently in a coroutine on the IO dispatcher, and disposing the Single cancels that
 * coroutine. Failures are wrapped into an RxJava Notification instead of being emitted as errors,
 * so the mapping step builds an instance with null ids rather than failing.
 */
package eu.velromex.library.system.push

import android.content.Context
import com.google.firebase.installations.FirebaseInstallations
import eu.velromex.library.system.push.model.PushNotificationsInstance
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.messaging.factory.MessagingRepositoryFactory
import io.reactivex.Notification
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.tasks.await

internal class PushNotificationsServiceImplementation(val context: Context) : PushNotificationsService {

    override fun getInstanceDetails(): Single<PushNotificationsInstance> {
        // Maps the detected provider to a short identifier; a null provider becomes "none".
        val identifier = when (SystemUtils.getMobileServiceProvider()) {
            MobileService.GMS -> "fcm"
            MobileService.HMS -> "hms"
            null -> "none"
        }

        return Single.create<Notification<List<String>>> { emitter ->
            FirebaseInstallations.getInstance().id.let { instanceToken ->
                val job = (MainScope() + Dispatchers.IO).launch {
                    // coroutineScope makes the two async calls finish or fail together; any
                    // failure goes to tryOnError, which does nothing if the Single was already
                    // disposed.
                    runCatching {
                        // Installation id and messaging token
                        coroutineScope {
                            val installationId = async { instanceToken.await() }
                            val messagingToken = async {
                                MessagingRepositoryFactory.messagingService.getToken(context)
                            }
                            installationId.await() to messagingToken.await()
                        }
                    }.onFailure { error ->
                        emitter.tryOnError(error)
                    }.onSuccess { (installationToken, messagingToken) ->
                        emitter.onSuccess(Notification.createOnNext(listOf(installationToken, messagingToken)))
                    }
                }
                // Disposing the subscription cancels the launched job and with it the pending
                // awaits.
                emitter.setCancellable { job.cancel() }
            }
        }.onErrorReturn {
            Notification.createOnError(it)
        }.map {
            if (!it.isOnError) {
                // The list holds the installation id at index 0 and the messaging token at index
                // 1, matching the pair built above.
                PushNotificationsInstance(it.value?.get(0),it.value?.get(1),identifier)
            } else {
                PushNotificationsInstance(null,null)
            }
        }
    }
}
