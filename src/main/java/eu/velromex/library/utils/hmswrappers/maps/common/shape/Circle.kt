package eu.velromex.library.utils.hmswrappers.maps.common.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.gms.shape.GmsCircle
import eu.velromex.library.utils.hmswrappers.maps.hms.shape.HmsCircle
import com.google.android.gms.maps.model.Circle as gmsCircle
import com.huawei.hms.maps.model.Circle as hmsCircle

/**
 * This interface translates [com.google.android.gms.maps.model.Circle]
 * and [com.huawei.hms.maps.model.Circle] into CHOICE_OF_TWO Circle
 *
 * @property center see documentation of [com.google.android.gms.maps.model.Circle.getCenter]
 * @property clickable documentation [com.google.android.gms.maps.model.Circle.isClickable]
 * @property fillColor see documentation of [com.google.android.gms.maps.model.Circle.getFillColor]
 * @property id see documentation of [com.google.android.gms.maps.model.Circle.getId]
 * @property radius see documentation of [com.google.android.gms.maps.model.Circle.getRadius]
 * @property strokeColor see documentation of [com.google.android.gms.maps.model.Circle.getStrokeColor]
 * @property strokePattern see documentation of [com.google.android.gms.maps.model.Circle.getStrokePattern]
 * @property strokeWidth see documentation of [com.google.android.gms.maps.model.Circle.getStrokeWidth]
 * @property tag see documentation of [com.google.android.gms.maps.model.Circle.getTag]
 * @property visible see documentation of [com.google.android.gms.maps.model.Circle.isVisible]
 * @property zIndex see documentation of [com.google.android.gms.maps.model.Circle.getZIndex]
 */
interface Circle {
    fun remove()
    var center: LatLng
    var clickable: Boolean
    var fillColor: Int
    /**
     * Only id is read-only; every other property can be changed through the wrapper.
     */
    val id: String
    var radius: Double
    var strokeColor: Int
    var strokePattern: List<PatternItem>
    var strokeWidth: Float
    /**
     * Nullable, so any object or none can be attached.
     */
    var tag: Any?
    var visible: Boolean
    var zIndex: Float

    companion object {
        /**
         * Wraps a Google Maps circle. Each call builds a new GmsCircle, so two calls for the same
         * circle return different wrapper objects.
         */
        internal fun toChoiceCircle(circle: gmsCircle): Circle {
            return GmsCircle(circle)
        }

        /**
         * Same for a Huawei circle. The internal overloads keep the platform types out of code
         * outside this module.
         */
        internal fun toChoiceCircle(circle: hmsCircle): Circle {
            return HmsCircle(circle)
        }
    }
}
