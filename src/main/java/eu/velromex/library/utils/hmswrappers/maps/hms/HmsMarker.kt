/*
 * Exposes a Huawei marker as the common Marker by reading and writing the wrapped marker on every
 * access. Only position needs converting, between the common and Huawei LatLng each time; id,
 * rotation, tag and remove pass straight through.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import com.huawei.hms.maps.model.Marker as HuaweiMarker

class HmsMarker(val marker: HuaweiMarker) : Marker {
    override val id: String
        get() = marker.id
    override var position: LatLng
        get() = LatLng.toChoiceLatLng(marker.position)
        set(value) {
            marker.position = LatLng.toHmsLatLng(value)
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
