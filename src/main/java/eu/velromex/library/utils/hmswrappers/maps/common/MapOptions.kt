package eu.velromex.library.utils.hmswrappers.maps.common

/**
 * Options a map view is created with.
 */
interface MapOptions {
    fun getLiteMode(): Boolean?
    fun getMapToolbarEnabled(): Boolean?
    fun liteMode(enable: Boolean)
    fun mapToolbarEnabled(enable: Boolean)
}
