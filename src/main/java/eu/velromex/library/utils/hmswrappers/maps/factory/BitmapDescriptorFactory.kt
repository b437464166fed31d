/*
 * Returns the bitmap descriptor factory for whichever mobile service the detector reports, so icon
 * code can stay on the common interface. Each read asks the detector again and then hands back
 * that platform's cached factory instance.
 */
package eu.velromex.library.utils.hmswrappers.maps.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsBitmapDescriptorFactory
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsBitmapDescriptorFactory

class BitmapDescriptorFactory {
    companion object {
        // Picks the implementation matching the mobile services available on the device
        val bitmapDescriptorFactory: eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptorFactory
            /**
             * The when has no else branch, so it compiles only while it covers every MobileService
             * value.
             */
            @Throws(UnsupportedOperationException::class)
            get() {
                return when (MobileServicesDetector.getAvailableMobileService()) {
                    MobileService.GMS -> GmsBitmapDescriptorFactory.instance
                    MobileService.HMS -> HmsBitmapDescriptorFactory.instance
                }
            }
    }
}
