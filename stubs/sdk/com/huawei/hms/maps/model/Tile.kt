// Stand-in for Huawei HMS Maps' Tile: one image tile of a tile overlay.
package com.huawei.hms.maps.model

class Tile(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray?)
