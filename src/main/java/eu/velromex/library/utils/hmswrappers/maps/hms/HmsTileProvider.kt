/*
 * Adapts a tile function into a Huawei TileProvider for tile overlays.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import eu.velromex.library.utils.hmswrappers.maps.common.TileProvider
import com.huawei.hms.maps.model.Tile as HuaweiTile
import com.huawei.hms.maps.model.TileProvider as HuaweiTileProvider

/**
 * A Huawei tile provider over a tile function.
 */
class HmsTileProvider(getTile: (x: Int, y: Int, zoom: Int) -> HuaweiTile?) : TileProvider {
    /**
     * Unlike GmsTileProvider, a null tile goes back to Huawei as null, with no NO_TILE
     * substitution.
     */
    val tileProvider = HuaweiTileProvider { x, y, zoom -> getTile(x, y, zoom) }
}
