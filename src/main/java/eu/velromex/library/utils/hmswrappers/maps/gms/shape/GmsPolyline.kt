/*
 * Exposes a Google polyline as the common Polyline, reading and writing the wrapped line on each
 * access. Points are converted on every read, so the returned list is new each time and editing it
 * leaves the line alone; assign points to change it.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import com.google.android.gms.maps.model.Polyline as GooglePolyline

class GmsPolyline(val polyline: GooglePolyline) : Polyline {
    override var points: List<LatLng>
        get() = polyline.points.map { LatLng.toChoiceLatLng(it) }
        set(value) {
            polyline.points = value.map { LatLng.toGmsLatLng(it) }
        }
    override var color: Int
        get() = polyline.color
        set(value) {
            polyline.color = value
        }
    override var isGeodesic: Boolean
        get() = polyline.isGeodesic
        set(value) {
            polyline.isGeodesic = value
        }

    override fun remove() = polyline.remove()
}
