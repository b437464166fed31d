package eu.velromex.library.utils.hmswrappers.maps.gms

import eu.velromex.library.utils.hmswrappers.maps.common.TileProvider
import com.google.android.gms.maps.model.Tile as GoogleTile
import com.google.android.gms.maps.model.TileProvider as GoogleTileProvider

/**
 * A Google tile provider over a tile function; a null tile becomes Google's NO_TILE.
 */
class GmsTileProvider(getTile: (x: Int, y: Int, zoom: Int) -> GoogleTile?) : TileProvider {
    val tileProvider = GoogleTileProvider { x, y, zoom -> getTile(x, y, zoom) ?: GoogleTileProvider.NO_TILE }
}
