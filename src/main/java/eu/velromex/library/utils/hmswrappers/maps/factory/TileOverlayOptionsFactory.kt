/*
 * Creates a new, unconfigured tile overlay options object for whichever mobile service the
 * detector reports, hiding the platform class behind the common TileOverlayOptions type.
 */
package eu.velromex.library.utils.hmswrappers.maps.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.common.options.TileOverlayOptions
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsTileOverlayOptions
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsTileOverlayOptions
import com.google.android.gms.maps.model.TileOverlayOptions as GoogleTileOverlayOptions
import com.huawei.hms.maps.model.TileOverlayOptions as HuaweiTileOverlayOptions

class TileOverlayOptionsFactory {
    companion object {
        val tileOverlayOptions: TileOverlayOptions
            @Throws(UnsupportedOperationException::class)
            get() {
                // A new platform options object is built on each read, so the result must be
                // stored before a tile provider or other values are set on it.
                return when (MobileServicesDetector.getAvailableMobileService()) {
                    MobileService.GMS -> GmsTileOverlayOptions(GoogleTileOverlayOptions())
                    MobileService.HMS -> HmsTileOverlayOptions(HuaweiTileOverlayOptions())
                }
            }
    }
}
