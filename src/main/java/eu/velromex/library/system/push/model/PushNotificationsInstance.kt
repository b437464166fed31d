package eu.velromex.library.system.push.model

/**
 * The installation id, the push token and the push provider ("fcm", "hms" or "none").
 */
data class PushNotificationsInstance(
    val instanceId: String?,
    val token: String?,
    val provider: String? = null
)
