/*
 * Adapts a Huawei map polyline to the common Polyline interface. Points are converted between the
 * common and Huawei LatLng types on every read and write, while the colour and the geodesic flag
 * pass straight through.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import com.huawei.hms.maps.model.Polyline as HuaweiPolyline

class HmsPolyline(val polyline: HuaweiPolyline) : Polyline {
    override var points: List<LatLng>
        get() = polyline.points.map { LatLng.toChoiceLatLng(it) }
        set(value) {
            polyline.points = value.map { LatLng.toHmsLatLng(it) }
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
