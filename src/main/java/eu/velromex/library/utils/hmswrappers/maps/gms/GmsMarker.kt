/*
 * Exposes a Google marker as the common Marker by reading and writing the wrapped marker on every
 * access. Only position needs converting, between the common and Google LatLng each time; id,
 * rotation, tag and remove pass straight through.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import com.google.android.gms.maps.model.Marker as GoogleMarker

class GmsMarker(val marker: GoogleMarker) : Marker {
    override val id: String
        get() = marker.id
    override var position: LatLng
        get() = LatLng.toChoiceLatLng(marker.position)
        set(value) {
            marker.position = LatLng.toGmsLatLng(value)
        }
    override var rotation: Float
        get() = marker.rotation
        set(value) {
            marker.rotation = value
        }
    override var tag: Any?
        get() = marker.tag
        set(value) {
            marker.tag = value
        }

    override fun remove() = marker.remove()
}
