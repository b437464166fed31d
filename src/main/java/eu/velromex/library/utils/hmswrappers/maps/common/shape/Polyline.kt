package eu.velromex.library.utils.hmswrappers.maps.common.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng

/**
 * A line drawn on the map of the service in use.
 */
interface Polyline {
    var points: List<LatLng>
    var color: Int
    var isGeodesic: Boolean
    fun remove()
}
