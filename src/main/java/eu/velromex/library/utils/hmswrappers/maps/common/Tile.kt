package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * One image tile of a tile overlay: its size in pixels and its encoded image.
 */
class Tile(val width: Int, val height: Int, val data: ByteArray?)
