/*
 * Supplies a blank marker options object for the detected mobile service, with the Google or
 * Huawei options wrapped in the library's common type. No instance is cached: two reads give two
 * independent objects, and settings made on one don't show up in the other.
 */
package eu.velromex.library.utils.hmswrappers.maps.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.common.options.MarkerOptions
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsMarkerOptions
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsMarkerOptions
import com.google.android.gms.maps.model.MarkerOptions as GoogleMarkerOptions
import com.huawei.hms.maps.model.MarkerOptions as HuaweiMarkerOptions

class MarkerOptionsFactory {
    companion object {
        val markerOptions: MarkerOptions
            @Throws(UnsupportedOperationException::class)
            get() {
                return when (MobileServicesDetector.getAvailableMobileService()) {
                    MobileService.GMS -> GmsMarkerOptions(GoogleMarkerOptions())
                    MobileService.HMS -> HmsMarkerOptions(HuaweiMarkerOptions())
                }
            }
    }
}
