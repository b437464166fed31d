package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * A marker on the map of the service in use.
 */
interface Marker {
    val id: String
    var position: LatLng
    var rotation: Float
    var tag: Any?
    fun remove()
}
