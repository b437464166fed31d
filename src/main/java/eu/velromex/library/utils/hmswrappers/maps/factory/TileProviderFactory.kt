/*
 * Turns one tile callback written against the common Tile type into a tile provider for the
 * detected platform. The callback is captured in the platform provider's lambda, and each request
 * passes x, y and zoom straight through and then converts the returned tile.
 */
package eu.velromex.library.utils.hmswrappers.maps.factory

import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.common.Tile
import eu.velromex.library.utils.hmswrappers.maps.common.TileProvider
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsTileProvider
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsTileProvider
import com.google.android.gms.maps.model.Tile as GoogleTile
import com.huawei.hms.maps.model.Tile as HuaweiTile

class TileProviderFactory {
    companion object {
        // Wraps the common tile callback so it yields the platform specific tile type
        @Throws(UnsupportedOperationException::class)
        fun getTileProvider(getTile: (x: Int, y: Int, zoom: Int) -> Tile?): TileProvider =
            when (MobileServicesDetector.getAvailableMobileService()) {
                // A null from the callback stays null, while a non-null tile is rebuilt with the
                // same width, height and data array in the Google type.
                MobileService.GMS -> GmsTileProvider() { x, y, zoom ->
                    getTile(x, y, zoom)?.let { t ->
                        GoogleTile(t.width, t.height, t.data)
                    }
                }

                MobileService.HMS -> HmsTileProvider() { x, y, zoom ->
                    getTile(x, y, zoom)?.let { t ->
                        HuaweiTile(t.width, t.height, t.data)
                    }
                }
            }
    }
}
