/*
 * Builds an empty ground overlay options object for the detected mobile service by wrapping a new
 * platform options instance in the library's common type. Every read of the property makes a new
 * object, so callers must hold the returned value while configuring it and pass that same value
 * on.
 */
package eu.velromex.library.utils.hmswrappers.maps.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.common.options.GroundOverlayOptions
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsGroundOverlayOptions
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsGroundOverlayOptions
import com.google.android.gms.maps.model.GroundOverlayOptions as GoogleGroundOverlayOptions
import com.huawei.hms.maps.model.GroundOverlayOptions as HuaweiGroundOverlayOptions

class GroundOverlayOptionsFactory {
    companion object {
        val groundOverlayOptions: GroundOverlayOptions
            @Throws(UnsupportedOperationException::class)
            get() {
                return when (MobileServicesDetector.getAvailableMobileService()) {
                    MobileService.GMS -> GmsGroundOverlayOptions(GoogleGroundOverlayOptions())
                    MobileService.HMS -> HmsGroundOverlayOptions(HuaweiGroundOverlayOptions())
                }
            }
    }
}
