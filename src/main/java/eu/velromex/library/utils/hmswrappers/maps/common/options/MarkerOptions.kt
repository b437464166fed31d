package eu.velromex.library.utils.hmswrappers.maps.common.options

import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptor
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.factory.MarkerOptionsFactory

/**
 * The settings of a marker before it is added. Each call changes and returns this same object.
 */
interface MarkerOptions {
    fun position(latLng: LatLng): MarkerOptions
    fun anchor(u: Float, v: Float): MarkerOptions
    fun rotation(rotation: Float): MarkerOptions
    fun title(title: String?): MarkerOptions
    fun snippet(snippet: String?): MarkerOptions
    fun icon(icon: BitmapDescriptor): MarkerOptions

    companion object {
        /** New, empty options for the service in use. */
        @Throws(UnsupportedOperationException::class)
        fun create(): MarkerOptions = MarkerOptionsFactory.markerOptions
    }
}
