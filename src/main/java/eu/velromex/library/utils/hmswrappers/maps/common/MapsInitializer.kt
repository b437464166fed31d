package eu.velromex.library.utils.hmswrappers.maps.common

import android.content.Context
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import com.google.android.gms.maps.MapsInitializer as GmsMapsInitializer
import com.huawei.hms.maps.MapsInitializer as HmsMapsInitializer

/**
 * Prepares the maps SDK of the service in use; the key is needed by the Huawei maps only. Without
 * a supported service there is nothing to prepare.
 */
object MapsInitializer {
    fun initialize(context: Context, apiKey: String) {
        when (MobileServicesDetector.getAvailableMobileServiceOrNull()) {
            MobileService.GMS -> GmsMapsInitializer.initialize(context)
            MobileService.HMS -> {
                HmsMapsInitializer.setApiKey(apiKey)
                HmsMapsInitializer.initialize(context)
            }
            null -> Unit
        }
    }
}
