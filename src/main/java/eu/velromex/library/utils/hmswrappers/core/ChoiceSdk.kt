package eu.velromex.library.utils.hmswrappers.core

import android.content.Context

/**
 * Chooses, once at start-up, the mobile service that the map and messaging wrappers use: the first
 * of [priorities] that the device offers. With none of them available the wrappers report
 * UnsupportedOperationException.
 */
object ChoiceSdk {
    fun init(context: Context, priorities: List<MobileService>) {
        MobileServicesDetector.select(priorities.firstOrNull { MobileServicesDetector.isAvailable(context, it) })
    }
}
