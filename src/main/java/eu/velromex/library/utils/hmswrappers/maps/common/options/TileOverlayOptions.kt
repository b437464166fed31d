package eu.velromex.library.utils.hmswrappers.maps.common.options

/**
 * The settings of a tile overlay, for the service in use.
 */
interface TileOverlayOptions
