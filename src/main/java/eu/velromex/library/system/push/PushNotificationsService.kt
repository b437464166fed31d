package eu.velromex.library.system.push

import eu.velromex.library.system.push.model.PushNotificationsInstance
import io.reactivex.Single

interface PushNotificationsService {
    /**
     * Never fails: when the ids cannot be read the instance holds nulls.
     */
    fun getInstanceDetails(): Single<PushNotificationsInstance>
}
