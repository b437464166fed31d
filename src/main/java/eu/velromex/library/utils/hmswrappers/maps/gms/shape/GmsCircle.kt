/*
 * Exposes a Google circle as the common Circle: every property reads or writes the wrapped circle
 * directly, with nothing cached here. The center is converted between the common and Google
 * LatLng, and the stroke pattern between the common and Google pattern items.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Circle
import com.google.android.gms.maps.model.Circle as GoogleCircle

class GmsCircle(val circle: GoogleCircle) : Circle {
    override fun remove() = circle.remove()
    override var center: LatLng
        get() = LatLng.toChoiceLatLng(circle.center)
        set(value) {
            circle.center = LatLng.toGmsLatLng(value)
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
     * A null pattern from Google reads as an empty list.
     */
    override var strokePattern: List<PatternItem>
        get() = circle.strokePattern?.map { PatternItem.toChoicePatternItem(it) } ?: listOf()
        set(value) {
            // ifEmpty writes an empty list as null, which Google takes as the default solid
            // stroke; setting listOf() and reading back therefore gives listOf() again.
            circle.strokePattern = value.map { PatternItem.toGmsPatternItem(it) }.ifEmpty { null }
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
