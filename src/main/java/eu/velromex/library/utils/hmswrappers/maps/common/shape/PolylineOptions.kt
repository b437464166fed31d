/*
 * Keeps the settings of a line apart from either map service and turns them into Google or Huawei
 * polyline options when a map draws the line. The builder methods and the public properties write
 * the same fields, so a value set either way reaches the conversion. Each conversion builds a new
 * service object, mapping every point through LatLng's converters and every pattern item through
 * PatternItem's.
 */
package eu.velromex.library.utils.hmswrappers.maps.common.shape

import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import com.google.android.gms.maps.model.PolylineOptions as GmsPolylineOptions
import com.huawei.hms.maps.model.PolylineOptions as HmsPolylineOptions

/**
 * The settings of a line before it is drawn, common to both services. The builder calls change
 * and return this same object; the properties can be set directly too.
 */
class PolylineOptions {
    /**
     * Points are drawn in list order; add and addAll append to this list and keep duplicates.
     */
    val points: MutableList<LatLng> = mutableListOf()
    var width = 10f
    /**
     * 0xff000000 is a Long literal (4278190080) because it is larger than Int.MAX_VALUE, so
     * toInt() wraps it to -16777216, the ARGB int for opaque black.
     */
    var color = 0xff000000.toInt()
    var isGeodesic = false
    var zIndex = 0f
    var pattern: List<PatternItem> = listOf()

    fun add(point: LatLng) = apply { points.add(point) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun pattern(pattern: List<PatternItem>) = apply { this.pattern = pattern }

    companion object {
        internal fun toGmsPolylineOptions(options: PolylineOptions): GmsPolylineOptions {
            val gmsOptions = GmsPolylineOptions()
                .addAll(options.points.map { LatLng.toGmsLatLng(it) })
                .width(options.width)
                .color(options.color)
                .geodesic(options.isGeodesic)
                .zIndex(options.zIndex)
            // An empty pattern keeps Google's solid line.
            if (options.pattern.isNotEmpty()) {
                gmsOptions.pattern(options.pattern.map { PatternItem.toGmsPatternItem(it) })
            }
            return gmsOptions
        }

        /**
         * Unlike the Google conversion, the pattern is always passed, so an empty list reaches
         * Huawei as an empty list.
         */
        internal fun toHmsPolylineOptions(options: PolylineOptions): HmsPolylineOptions =
            HmsPolylineOptions()
                .addAll(options.points.map { LatLng.toHmsLatLng(it) })
                .width(options.width)
                .color(options.color)
                .geodesic(options.isGeodesic)
                .zIndex(options.zIndex)
                .pattern(options.pattern.map { PatternItem.toHmsPatternItem(it) })
    }
}
