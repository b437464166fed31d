/*
 * Exposes a Huawei circle as the common Circle: every property reads or writes the wrapped circle
 * directly, with nothing cached here. The center is converted between the common and Huawei
 * LatLng, and the stroke pattern between the common and Huawei pattern items.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Circle
import com.huawei.hms.maps.model.Circle as HuaweiCircle

class HmsCircle(val circle: HuaweiCircle) : Circle {
    override fun remove() = circle.remove()
    /**
     * A null center from Huawei reads as LatLng(0.0, 0.0), which can't be told apart from a real
     * center at 0, 0.
     */
    override var center: LatLng
        get() = circle.center?.let { LatLng.toChoiceLatLng(it) } ?: LatLng(0.0, 0.0)
        set(value) {
            circle.center = LatLng.toHmsLatLng(value)
        }
    override var clickable: Boolean
        get() = circle.isClickable
        set(value) {
            circle.isClickable = value
        }
    override var fillColor: Int
        get() = circle.fillColor
        set(value) {
            circle.fillColor = value
        }
    override val id: String
        get() = circle.id
    override var radius: Double
        get() = circle.radius
        set(value) {
            circle.radius = value
        }
    override var strokeColor: Int
        get() = circle.strokeColor
        set(value) {
            circle.strokeColor = value
        }
    /**
     * Unlike GmsCircle, an empty list is written as an empty Huawei list rather than null; a null
     * pattern from Huawei still reads back as an empty list.
     */
    override var strokePattern: List<PatternItem>
        get() = circle.strokePattern?.map { PatternItem.toChoicePatternItem(it) } ?: listOf()
        set(value) {
            circle.strokePattern = value.map { PatternItem.toHmsPatternItem(it) }
        }
    override var strokeWidth: Float
        get() = circle.strokeWidth
        set(value) {
            circle.strokeWidth = value
        }
    override var tag: Any?
        get() = circle.tag
        set(value) {
            circle.tag = value
        }
    override var visible: Boolean
        get() = circle.isVisible
        set(value) {
            circle.isVisible = value
        }
    override var zIndex: Float
        get() = circle.zIndex
        set(value) {
            circle.zIndex = value
        }
}
