// Stand-in for Huawei HMS Maps' TileProvider: gives the tile for x, y and zoom.
package com.huawei.hms.maps.model

fun interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?
}
