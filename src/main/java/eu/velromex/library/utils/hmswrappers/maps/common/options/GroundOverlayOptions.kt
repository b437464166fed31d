package eu.velromex.library.utils.hmswrappers.maps.common.options

/**
 * The settings of an image laid on the map, for the service in use.
 */
interface GroundOverlayOptions
