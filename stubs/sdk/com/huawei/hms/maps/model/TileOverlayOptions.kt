// Stand-in for Huawei HMS Maps' TileOverlayOptions.
package com.huawei.hms.maps.model

class TileOverlayOptions {
    var tileProvider: TileProvider? = null
        private set

    fun tileProvider(provider: TileProvider) = apply { tileProvider = provider }
}
