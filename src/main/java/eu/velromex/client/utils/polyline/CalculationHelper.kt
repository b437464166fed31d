package eu.velromex.client.utils.polyline

import com.google.maps.android.SphericalUtil
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng.Companion.toChoiceLatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng.Companion.toGmsLatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng.Companion.toHmsLatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.common.Map.Companion.handleSpecific
import kotlin.math.roundToInt

object CalculationHelper {

    fun pathUntilSection(path: List<LatLng>, fraction: Float): List<LatLng> {
        val toIndex = path.size
        // Rounds to the nearest point count, e.g. 10 points at fraction 0.46 gives 4.6, so the
        // first 5 points.
        val halfPathSize = (toIndex * fraction).roundToInt()
        // A fraction above 1 is capped to the whole path.
        val smallerIndex = halfPathSize.coerceAtMost(toIndex)
        val currentPath = path.subList(0, smallerIndex)
        Logger.d { ("$fraction: $fraction") }
        return currentPath
    }

    /**
     * Returns a list of LatLng objects representing a polyline from the starting point to a specified section of the path,
     * and the index of the last leg included.
     * 
     * @param map The map object.
     * @param path The path for which the polyline should be calculated.
     * @param legs A collection of doubles representing the lengths of each leg in the path.
     * @param pathSection The section of the path for which the polyline should be calculated.
     * @return A Pair containing the list of LatLng objects representing the polyline and the index of the last leg included.
     */
    fun polylineUntilSection(
        map: Map,
        path: List<LatLng>,
        legs: List<Double>,
        pathSection: Double
    ): Pair<List<LatLng>, Int> {
        // legs needs at least path.size - 1 entries, in the same units as pathSection, such as the
        // metres from calculateLegsLengths.
        var currentLength = 0.0
        var passedLength = 0.0
        val result: MutableList<LatLng> = mutableListOf()
        path.forEachIndexed { index, point ->
            result.add(point)
            if (index < path.size - 1) {
                val nextPoint = path[index + 1]
                currentLength += legs[index]
                // The strict comparison means a section ending exactly on a point carries on into
                // the next leg.
                if (pathSection < currentLength) {
                    // Share of the current leg lying before pathSection. With legs 100 and 200 and
                    // pathSection 150, the leg at index 1 gives (150 - 100) / 200 = 0.25.
                    val lastFraction = (pathSection - passedLength) / legs[index]
                    // Interpolates with the GMS or HMS utility matching this map.
                    map.handleSpecific(
                        gmsAction = {
                            val tempPoint = SphericalUtil.interpolate(point.toGmsLatLng(), nextPoint.toGmsLatLng(), lastFraction)
                            result.add(tempPoint.toChoiceLatLng())
                        },
                        hmsAction = {
                            val tempPoint = dev.supasintatiyanupanwong.libraries.android.huawei.maps.utils.SphericalUtil.interpolate(point.toHmsLatLng(), nextPoint.toHmsLatLng(), lastFraction)
                            result.add(tempPoint.toChoiceLatLng())
                        }
                    )
                    // The returned index is the leg holding the cut point.
                    return result to index
                } else {
                    passedLength += legs[index]
                }
            }
        }
        // Reached when pathSection is at least the total length. The last point was already added
        // in the loop, so it appears twice; an empty path throws here.
        result.add(path.last())
        return result to path.lastIndex
    }

    /**
     * Calculates the lengths of the legs between consecutive points of the path to further calculate polylineUntilSection().
     * */
    fun calculateLegsLengths(map: Map, path: List<LatLng>): MutableList<Double> {
        // Holds one distance per consecutive pair, so path.size - 1 entries, and is empty for zero
        // or one point.
        val result = mutableListOf<Double>()
        path.forEachIndexed { index, location ->
            if (index < path.size - 1) {
                val nextLocation = path[index + 1]
                map.handleSpecific(gmsAction = {
                    val length = SphericalUtil.computeDistanceBetween(location.toGmsLatLng(), nextLocation.toGmsLatLng())
                    result.add(length)
                }, hmsAction = {
                    val length = dev.supasintatiyanupanwong.libraries.android.huawei.maps.utils.SphericalUtil.computeDistanceBetween(location.toHmsLatLng(), nextLocation.toHmsLatLng())
                    result.add(length)
                })
            }
        }
        return result
    }
}
