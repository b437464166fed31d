package eu.velromex.library.utils.hmswrappers.maps.common.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import eu.velromex.library.utils.hmswrappers.maps.gms.shape.GmsPolygon
import eu.velromex.library.utils.hmswrappers.maps.hms.shape.HmsPolygon
import com.google.android.gms.maps.model.Polygon as gmsPolygon
import com.huawei.hms.maps.model.Polygon as hmsPolygon

/**
 * This interface translates [com.google.android.gms.maps.model.Polygon]
 * and [com.huawei.hms.maps.model.Polygon] into CHOICE_OF_TWO Polygon
 *
 * @property clickable documentation [com.google.android.gms.maps.model.Polygon.isClickable]
 * @property fillColor see documentation of [com.google.android.gms.maps.model.Polygon.getFillColor]
 * @property geodesic see documentation of [com.google.android.gms.maps.model.Polygon.isGeodesic]
 * @property holes see documentation of [com.google.android.gms.maps.model.Polygon.getHoles]
 * @property id see documentation of [com.google.android.gms.maps.model.Polygon.getId]
 * @property points see documentation of [com.google.android.gms.maps.model.Polygon.getPoints]
 * @property strokeColor see documentation of [com.google.android.gms.maps.model.Polygon.getStrokeColor]
 * @property strokeJointType see documentation of [com.google.android.gms.maps.model.Polygon.getStrokeJointType]
 * @property strokePattern see documentation of [com.google.android.gms.maps.model.Polygon.getStrokePattern]
 * @property strokeWidth see documentation of [com.google.android.gms.maps.model.Polygon.getStrokeWidth]
 * @property tag see documentation of [com.google.android.gms.maps.model.Polygon.getTag]
 * @property visible see documentation of [com.google.android.gms.maps.model.Polygon.isVisible]
 * @property zIndex see documentation of [com.google.android.gms.maps.model.Polygon.getZIndex]
 */
interface Polygon {
    fun remove()
    var clickable: Boolean
    var fillColor: Int
    var geodesic: Boolean
    /**
     * Each inner list is the outline of one hole cut from the area given by points. An empty outer
     * list means no holes.
     */
    var holes: List<List<LatLng>>
    val id: String
    var points: List<LatLng>
    var strokeColor: Int
    /**
     * A plain Int, so any value compiles; the expected values are the DEFAULT, BEVEL and ROUND
     * codes below.
     */
    var strokeJointType: Int
    var strokePattern: List<PatternItem>
    var strokeWidth: Float
    var tag: Any?
    var visible: Boolean
    var zIndex: Float

    companion object {
        /**
         * Codes for strokeJointType. They match Google's JointType values (DEFAULT 0, BEVEL 1,
         * ROUND 2); ROUND is declared before BEVEL but holds the larger value.
         */
        const val DEFAULT = 0
        const val ROUND = 2
        const val BEVEL = 1

        /**
         * Each call builds a new wrapper, as for Circle, so wrappers of one polygon are different
         * objects.
         */
        internal fun toChoicePolygon(polygon: gmsPolygon): Polygon {
            return GmsPolygon(polygon)
        }

        internal fun toChoicePolygon(polygon: hmsPolygon): Polygon {
            return HmsPolygon(polygon)
        }
    }
}
