/*
 * Chooses the push messaging implementation from the mobile service the detector reports:
 * Firebase-backed for GMS and Huawei-backed for HMS.
 */
package eu.velromex.library.utils.hmswrappers.messaging.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.messaging.common.MessagingService
import eu.velromex.library.utils.hmswrappers.messaging.gms.GmsMessagingService
import eu.velromex.library.utils.hmswrappers.messaging.hms.HmsMessagingService

class MessagingRepositoryFactory {
    companion object {
        // Picks the messaging service matching the mobile services available on the device
        val messagingService: MessagingService
            /**
             * The getter runs on every access, so the detector is asked again each time rather
             * than once. The annotation declares UnsupportedOperationException for Java callers.
             */
            @Throws(UnsupportedOperationException::class)
            get() = when (MobileServicesDetector.getAvailableMobileService()) {
                MobileService.GMS -> GmsMessagingService
                MobileService.HMS -> HmsMessagingService
            }
    }
}
