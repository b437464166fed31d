package eu.velromex.library.repository.model.navigation.geojson.utils

import com.mapbox.geojson.Point

/**
 * Encoded polylines (Google's algorithm) to points; precision is the number of decimal digits
 * the coordinates were encoded with, 5 or 6.
 */
object PolylineUtils {
    fun decode(encodedPath: String, precision: Int): List<Point> =
        com.mapbox.geojson.utils.PolylineUtils.decode(encodedPath, precision)
}
