package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * Gives the tiles of a tile overlay, for the service in use.
 */
interface TileProvider
