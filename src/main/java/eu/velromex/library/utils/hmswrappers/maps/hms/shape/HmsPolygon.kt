/*
 * Adapts a Huawei map polygon to the common Polygon interface. Every property reads from and
 * writes to the wrapped object on each access, and nothing is cached here. Colours, widths, flags,
 * tag and z-index pass straight through. Coordinates and stroke patterns are converted between the
 * common and Huawei types by the LatLng and PatternItem helpers in both directions, so each read
 * builds a new list.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polygon
import com.huawei.hms.maps.model.Polygon as HuaweiPolygon

class HmsPolygon(val polygon: HuaweiPolygon) : Polygon {
    override fun remove() = polygon.remove()
    override var clickable: Boolean
        get() = polygon.isClickable
        set(value) {
            polygon.isClickable = value
        }
    override var fillColor: Int
        get() = polygon.fillColor
        set(value) {
            polygon.fillColor = value
        }
    override var geodesic: Boolean
        get() = polygon.isGeodesic
        set(value) {
            polygon.isGeodesic = value
        }
    /**
     * Each hole is a ring of points, so the outer list is mapped ring by ring and every point
     * inside is converted. A polygon with two holes of four points yields two lists of four common
     * LatLng values.
     */
    override var holes: List<List<LatLng>>
        get() = polygon.holes.map { hole -> hole.map { LatLng.toChoiceLatLng(it) } }
        set(value) {
            polygon.holes = value.map { hole -> hole.map { LatLng.toHmsLatLng(it) } }
        }
    override val id: String
        get() = polygon.id
    override var points: List<LatLng>
        get() = polygon.points.map { LatLng.toChoiceLatLng(it) }
        set(value) {
            polygon.points = value.map { LatLng.toHmsLatLng(it) }
        }
    override var strokeColor: Int
        get() = polygon.strokeColor
        set(value) {
            polygon.strokeColor = value
        }
    override var strokeJointType: Int
        get() = polygon.strokeJointType
        set(value) {
            polygon.strokeJointType = value
        }
    /**
     * A Huawei polygon with no stroke pattern reads back as an empty list rather than null.
     */
    override var strokePattern: List<PatternItem>
        get() = polygon.strokePattern?.map { PatternItem.toChoicePatternItem(it) } ?: listOf()
        set(value) {
            polygon.strokePattern = value.map { PatternItem.toHmsPatternItem(it) }
        }
    override var strokeWidth: Float
        get() = polygon.strokeWidth
        set(value) {
            polygon.strokeWidth = value
        }
    override var tag: Any?
        get() = polygon.tag
        set(value) {
            polygon.tag = value
        }
    override var visible: Boolean
        get() = polygon.isVisible
        set(value) {
            polygon.isVisible = value
        }
    override var zIndex: Float
        get() = polygon.zIndex
        set(value) {
            polygon.zIndex = value
        }
}
